/*
 * Delayed job that ReportTask posts after the first type-1 report. It does the same
 * recompute-and-schedule as IntervalUpdater but catches and prints any exception.
 */
package app.report;

import com.chuanglan.shanyan_sdk.utils.PrefsUtil;

class RetryTask implements Runnable {
    final ReportTask task;

    RetryTask(ReportTask reportTask) {
        this.task = reportTask;
    }

    @Override
    public void run() {
        try {
            RetryRequester client = this.task.client;
            // Re-read the retry interval and reschedule the cached reports
            client.interval = PrefsUtil.getLong(client.context, "ri", 100L);
            if (client.cache != null && client.cache.count() > 0L) {
                // For example, 50 cached reports with interval 100 give 0.5, which rounds up to 1
                // send.
                client.retryCount = (int) Math.ceil((float) client.cache.count() / client.interval);
                client.scheduleNext();
                // Resetting retried allows one fresh retry on the next network failure.
                client.retried = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
