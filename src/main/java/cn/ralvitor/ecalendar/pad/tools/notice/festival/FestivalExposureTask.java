package cn.ralvitor.ecalendar.pad.tools.notice.festival;

/**
 * Runnable wrapper so reportExposure can be posted and run later.
 */
class FestivalExposureTask implements Runnable {
    final FestivalDetailWebActivity activity;

    FestivalExposureTask(FestivalDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reportExposure();
    }
}
