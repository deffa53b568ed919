package cn.ralvitor.ecalendar.pad.tools.notice.festival;

/**
 * Runnable wrapper so setTransparentStatusBar can be posted and run later.
 */
class FestivalRefreshTask implements Runnable {
    final FestivalDetailWebActivity activity;

    FestivalRefreshTask(FestivalDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setTransparentStatusBar();
    }
}
