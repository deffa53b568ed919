package cn.ralvitor.ecalendar.pad.know.home;

class SearchResultExposureRunnable implements Runnable {

    final KnowSearchResultListener listener;

    SearchResultExposureRunnable(KnowSearchResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Deferred result list exposure report, posted from the search result listener.
        listener.activity.reportResultListExposure();
    }
}
