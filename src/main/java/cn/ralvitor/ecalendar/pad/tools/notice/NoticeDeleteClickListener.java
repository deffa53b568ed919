/*
 * Confirm-button handler for deleting a notice. It removes the bean through the list fragment,
 * drops the row at the stored position from the adapter and redraws the list.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;

class NoticeDeleteClickListener implements View.OnClickListener {
    final NoticeMenuListener menuListener;

    NoticeDeleteClickListener(NoticeMenuListener menuListener) {
        this.menuListener=menuListener;
    }

    @Override
    public void onClick(View v) {
        menuListener.owner.listFragment.removeNotice(menuListener.bean);
        menuListener.owner.listFragment.adapter.removeItem(menuListener.position);
        menuListener.owner.listFragment.adapter.notifyDataSetChanged();
        // Deleting the row at position 0 also calls refreshNextNotice.
        if (menuListener.position == 0) {
            menuListener.owner.listFragment.refreshNextNotice();
        }
    }
}
