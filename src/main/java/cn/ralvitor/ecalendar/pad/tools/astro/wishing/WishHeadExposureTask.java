package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

/**
 * 上报曝光的任务
 */
class WishHeadExposureTask implements Runnable {
    final WishHeadView2 owner;

    WishHeadExposureTask(WishHeadView2 headView) {
        owner = headView;
    }

    /**
     * Runs owner.reportExposure() on whichever thread or queue this runnable is posted to.
     */
    public void run() {
        owner.reportExposure();
    }
}
