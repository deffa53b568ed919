package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

/**
 * Reapplies the transparent status bar on the handler's activity each time it runs.
 */
class RefreshActivityRunnable implements Runnable {

    RefreshActivityRunnable(WishingGardenMineActivity activity) {
        this.activity = activity;
    }

    final WishingGardenMineActivity activity;
    @Override
    public void run() {
        activity.setTransparentStatusBar();
    }

}
