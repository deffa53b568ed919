/*
 * Runs when an activity resumes, reaching the requester through the listener that queued it.
 * Unlike RetryTask, it has no catch of its own.
 */
package app.report;

import com.chuanglan.shanyan_sdk.utils.PrefsUtil;

class IntervalUpdater implements Runnable {
    final ResumeListener listener;

    IntervalUpdater(ResumeListener resumeListener) {
        this.listener = resumeListener;
    }

    @Override
    public void run() {
        RetryRequester client = this.listener.requester;
        // Re-read the retry interval and reschedule the cached reports
        client.interval = PrefsUtil.getLong(client.context, "ri", 100L);
        if (client.cache != null && client.cache.count() > 0L) {
            // The value is rounded up, e.g. 250 cached reports with interval 100 give 2.5, so 3.
            client.retryCount = (int) Math.ceil((float) client.cache.count() / client.interval);
            client.scheduleNext();
            // Clearing retried lets the next failed send get one more retry in
            // ResponseCallback.onFailure.
            client.retried = false;
        }
    }
}
