/*
 * Runnable posted to the UI thread after a failed dream package download. It toasts the
 * network-error string and switches the activity to its load-failed state.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class DreamActivityDownloadFailTask implements Runnable {
    final DreamActivityDownloadListener downloader;

    DreamActivityDownloadFailTask(DreamActivityDownloadListener downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        ViewUtils.showToast(downloader.activity.activity, downloader.activity.getString(R.string.netException));
        downloader.activity.showLoadFailed();
    }
}
