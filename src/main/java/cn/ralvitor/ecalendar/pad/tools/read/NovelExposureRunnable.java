/*
 * Reports the view's list exposure each time it runs, so the report can be posted for later.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

/**
 * Reports the fragment's list exposure when run.
 */
class NovelExposureRunnable implements Runnable {
    private final ReadCollectHistoryView fragment;
    
    NovelExposureRunnable(ReadCollectHistoryView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reportExposure();
    }
}
