package cn.ralvitor.ecalendar.pad.settings.cover;

/**
 * Wraps reportExposure so the call can be posted as a Runnable.
 */
class CoverRefreshRunnable implements Runnable {
    final CoverStoryActivity activity;

    CoverRefreshRunnable(CoverStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reportExposure();
    }
}
