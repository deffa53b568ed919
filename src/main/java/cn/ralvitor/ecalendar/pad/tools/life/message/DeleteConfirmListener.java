/*
 * Forwards a click to the activity's loadInBackground; the clicked view is not used.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
    final LifeMessageSecondActivity activity;

    DeleteConfirmListener(LifeMessageSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadInBackground();
    }
}
