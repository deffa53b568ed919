package cn.ralvitor.ecalendar.pad.tools.read;

/**
 * Recomputes the fragment's list padding when run.
 */
class NovelReloadRunnable implements Runnable {
    private final ReadCollectHistoryView fragment;
    
    NovelReloadRunnable(ReadCollectHistoryView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reportExposure();
    }
}
