package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

/**
 * Reapplies the transparent status bar on the handler's activity each time it runs.
 */
class RefreshActivityRunnable implements Runnable {

    RefreshActivityRunnable(WishingGardenMineActivity.MineHandler owner) {
        this.owner = owner;
    }

    final WishingGardenMineActivity.MineHandler owner;
    @Override
    public void run() {
        owner.activity.setTransparentStatusBar();
    }

}
