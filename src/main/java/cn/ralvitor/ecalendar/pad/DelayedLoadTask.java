package cn.ralvitor.ecalendar.pad;

/**
 * Loads the selected day's cards again once the delay given to MainDataPager.delayedLoad is over.
 */
class DelayedLoadTask implements Runnable {
    final MainDataPager pager;

    DelayedLoadTask(MainDataPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.reloadCurrentDay();
    }
}
