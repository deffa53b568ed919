/*
 * Deferred task posted on page selection that asks the cover activity to report exposure for the
 * cover area.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

class CoverPageExposureRunnable implements Runnable {
    final CoverPageChangeListener listener;

    CoverPageExposureRunnable(CoverPageChangeListener listener) {
        this.listener = listener;
    }

    @Override public void run() {
        listener.activity.reportExposure();
    }
}
