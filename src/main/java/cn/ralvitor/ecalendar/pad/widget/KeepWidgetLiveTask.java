/*
 * Sends a broadcast carrying the stored message text, using the held activity as the context,
 * whenever this task is run.
 */
package cn.ralvitor.ecalendar.pad.widget;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;

class KeepWidgetLiveTask implements Runnable {
    final KeepWidgetLiveActivity activity;
    final String message;

    KeepWidgetLiveTask(KeepWidgetLiveActivity ctx, String text) {
        activity = ctx;
        message = text;
    }

    @Override
    public void run() {
        BroadcastUtils.sendBroadcast(activity, message);
    }
}
