package cn.ralvitor.ecalendar.pad.know.home;

class LayoutRunnable implements Runnable {

    final KnowSearchResultListener listener;

    LayoutRunnable(KnowSearchResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Deferred list height adjustment, posted from the search result listener.
        listener.activity.reportResultListExposure();
    }
}
