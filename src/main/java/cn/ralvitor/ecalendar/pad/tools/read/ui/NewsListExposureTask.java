package cn.ralvitor.ecalendar.pad.tools.read.ui;

/**
 * Only reports the list's exposure and loads no data.
 */
class NewsListExposureTask implements Runnable {
    final NewsListFragment fragment;

    NewsListExposureTask(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reportExposure();
    }
}
