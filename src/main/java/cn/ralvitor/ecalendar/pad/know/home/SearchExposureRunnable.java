/*
 * Runs the search exposure report that KeywordsCallback posts with a 500 ms delay after showing
 * hot keywords.
 */
package cn.ralvitor.ecalendar.pad.know.home;

class SearchExposureRunnable implements Runnable {

    final KeywordsCallback callback;

    SearchExposureRunnable(KeywordsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.reportExposure();
    }
}
