/*
 * Background thread for one wish submission. It posts code 3 so that PublishHandler shows the
 * loading view, then passes the content to wishHelper.submitWish with the activity's
 * reminderListener, which reports the outcome.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

class SubmitThread extends Thread {
    final WishingPublishActivity activity;
    final String content;

    SubmitThread(WishingPublishActivity activity1, String content1) {
        this.activity = activity1;
        this.content = content1;
    }

    @Override
    public void run() {
        this.activity.mHandler.sendEmptyMessage(3);
        // wishHelper must already be set before the thread starts.
        this.activity.wishHelper.submitWish(this.activity.reminderListener, this.content);
    }
}
