package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

/**
 * Reports the list's exposure on the handler's activity each time it runs.
 */
class RefreshActivityRunnable implements Runnable {

    RefreshActivityRunnable(WishingGardenMineActivity activity) {
        this.activity = activity;
    }

    final WishingGardenMineActivity activity;
    @Override
    public void run() {
        activity.reportExposure();
    }

}
