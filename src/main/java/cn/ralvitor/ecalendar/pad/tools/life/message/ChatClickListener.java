/*
 * Forwards any click on its view straight to the activity's startLoadThread; the clicked view is
 * ignored and nothing else happens here.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

/** Confirm button of "delete selected". */
class ChatClickListener implements View.OnClickListener {
    final LifeMessageActivity activity;

    ChatClickListener(LifeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startLoadThread();
    }
}
