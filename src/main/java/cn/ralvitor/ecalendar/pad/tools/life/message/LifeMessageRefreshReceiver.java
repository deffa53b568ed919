package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A new feedback message arrived: reloads the list from page 1 (message 7). */
class LifeMessageRefreshReceiver extends BroadcastReceiver {
    final LifeMessageActivity activity;

    LifeMessageRefreshReceiver(LifeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.uiHandler.sendEmptyMessage(7);
    }
}
