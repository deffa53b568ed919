package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

/**
 * 刷新任务
 */
class RefreshTask implements Runnable {
    final WishHeadView2 owner;

    RefreshTask(WishHeadView2 headView) {
        owner = headView;
    }

    /**
     * Runs owner.reportExposure() on whichever thread or queue this runnable is posted to.
     */
    public void run() {
        owner.reportExposure();
    }
}
