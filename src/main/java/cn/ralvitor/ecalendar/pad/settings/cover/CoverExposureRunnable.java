package cn.ralvitor.ecalendar.pad.settings.cover;

/**
 * Wraps reportExposure so the call can be posted as a Runnable.
 */
class CoverExposureRunnable implements Runnable {
    final CoverStoryActivity activity;

    CoverExposureRunnable(CoverStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reportExposure();
    }
}
