/*
 * Positive-button action of the confirm dialog. It reaches the activity through the menu listener,
 * makes mDeleteNowTxt visible (0 is View.VISIBLE) and then calls removeDuplicateNotices.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class DeleteDataClickListener implements View.OnClickListener {
    final AccountMenuItemClickListener listener;

    DeleteDataClickListener(AccountMenuItemClickListener accountMenuItemClickListener) {
        listener = accountMenuItemClickListener;
    }

    @Override
    public void onClick(View view) {
        listener.activity.mDeleteNowTxt.setVisibility(0);
        listener.activity.removeDuplicateNotices();
    }
}
