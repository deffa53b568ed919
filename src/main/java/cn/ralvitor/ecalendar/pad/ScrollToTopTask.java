/*
 * Task that refreshes the pager header with false when a header controller exists, then selects
 * the first list row.
 */
package cn.ralvitor.ecalendar.pad;

/** 更新头部状态并将列表滚动至第一项 */
class ScrollToTopTask implements Runnable {
    final MainDataPager host;

    ScrollToTopTask(MainDataPager host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.headerController != null) {
            host.headerController.updateHeader(false);
        }
        host.listView.setSelection(0);
    }
}
