package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

/**
 * Runs one praise-record page load off the UI thread. loading is set here and cleared by the
 * result callback.
 */
class LoadPraisesTask extends Thread {
    final WishingPraiseRecordActivity activity;
    final long cursor;
    final boolean showProgress;
    final long wishId;

    LoadPraisesTask(WishingPraiseRecordActivity activity, long cursor, boolean showProgress, long wishId) {
        this.activity = activity;
        this.cursor = cursor;
        this.showProgress = showProgress;
        this.wishId = wishId;
    }

    @Override
    public void run() {
        this.activity.loading = true;
        // Message 4 shows the loading view, only for a first page without the pull header.
        if (this.cursor == 0 && !this.showProgress) {
            this.activity.handler.sendEmptyMessage(4);
        }
        this.activity.shareHelper.loadWishRecords(this.activity.reminderListener, this.cursor, this.wishId);
    }
}
