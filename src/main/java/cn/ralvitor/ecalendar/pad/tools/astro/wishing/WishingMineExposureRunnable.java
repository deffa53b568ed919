package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

/**
 * Reports the list's exposure on the handler's activity each time it runs.
 */
class WishingMineExposureRunnable implements Runnable {

    WishingMineExposureRunnable(WishingGardenMineActivity activity) {
        this.activity = activity;
    }

    final WishingGardenMineActivity activity;
    @Override
    public void run() {
        activity.reportExposure();
    }

}
