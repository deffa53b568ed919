package cn.ralvitor.ecalendar.pad.tools.notice.festival;

/**
 * Runnable wrapper so reportExposure can be posted and run later.
 */
class FestivalRefreshTask implements Runnable {
    final FestivalDetailWebActivity activity;

    FestivalRefreshTask(FestivalDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reportExposure();
    }
}
