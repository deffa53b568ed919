package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A new feedback message arrived: reloads the second message page (message 7). */
class FeedbackReceiver extends BroadcastReceiver {
    final LifeMessageSecondActivity activity;

    FeedbackReceiver(LifeMessageSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handler.sendEmptyMessage(7);
    }
}
