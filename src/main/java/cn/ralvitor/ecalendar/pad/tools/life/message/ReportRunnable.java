/*
 * Sends a report about the current chat partner on a worker thread and posts the raw result string
 * to the activity's handler as message 6, where it is parsed and shown as a toast.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.tools.life.circle.ContentReporter;

class ReportRunnable implements Runnable {

    final LifePrivateMessageChatActivity activity;

    ReportRunnable(LifePrivateMessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ContentReporter reporter = new ContentReporter();
        String result = reporter.report(activity.hostActivity, "" + activity.userId);
        activity.messageHandler.obtainMessage(6, result).sendToTarget();
    }
}
