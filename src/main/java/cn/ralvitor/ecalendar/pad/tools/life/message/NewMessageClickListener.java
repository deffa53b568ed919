/*
 * Forwards a click to the activity's startSyncThread; the clicked view is not used.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

/** Confirm button of "mark selected read". */
class NewMessageClickListener implements View.OnClickListener {
    final LifeMessageActivity activity;

    NewMessageClickListener(LifeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSyncThread();
    }
}
