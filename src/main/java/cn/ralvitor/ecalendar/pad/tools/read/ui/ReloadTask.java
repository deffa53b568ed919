package cn.ralvitor.ecalendar.pad.tools.read.ui;

/**
 * Only scrolls the list back to the top and loads no data.
 */
class ReloadTask implements Runnable {
    final NewsListFragment fragment;

    ReloadTask(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reportExposure();
    }
}
