/*
 * Run on the UI thread by DreamActivityDownloadListener after a successful dream package download.
 * It toasts the success string, swaps the activity to its content view and only then reloads the
 * dream list.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class DreamActivityDownloadSuccessTask implements Runnable {
    final DreamActivityDownloadListener downloader;

    DreamActivityDownloadSuccessTask(DreamActivityDownloadListener downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        ViewUtils.showToast(downloader.activity.activity, downloader.activity.getString(R.string.download_success));
        downloader.activity.showContent();
        downloader.activity.loadDreamList();
    }
}
