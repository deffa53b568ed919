/*
 * Task whose only step is calling updateScrollState(true) on the host MainDataPager.
 */
package cn.ralvitor.ecalendar.pad;

/** 调用 updateScrollState(true) 的 Runnable */
class RefreshTask implements Runnable {
    final MainDataPager host;

    RefreshTask(MainDataPager host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.updateScrollState(true);
    }
}
