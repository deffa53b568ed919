/*
 * Observes the dream package download for DreamActivity. onDownloadChanged records the new version
 * and calls loadCategories, then posts a success task to the UI thread. onDownloadAdded and
 * onDownloadFinished post a failure task instead, and cancellation and task updates are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadTaskInfo;

class DreamActivityDownloadListener implements DownloadMarketService.DownloadObserver {
    final DreamActivity activity;

    DreamActivityDownloadListener(DreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadChanged(String key, String state) {
        // The version is stored before the finishing check, so it is saved even when the activity
        // is already closing.
        activity.calendarSettings.setDreamVersion(activity.downloadInfo.data.version_id);
        if (activity.activity.isFinishing()) {
            return;
        }
        activity.loadCategories();
        activity.runOnUiThread(new DreamActivityDownloadSuccessTask(this));
    }

    @Override
    public void onDownloadAdded(String key) {
        if (activity.activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new DreamActivityDownloadFailTask(this));
    }

    /** A download that broke off on a network error: shown as failed, like onDownloadAdded. */
    @Override
    public void onDownloadFinished(String key) {
        onDownloadAdded(key);
    }

    @Override
    public void onDownloadCancelled(String key) {

    }

    @Override
    public void onTaskUpdated(DownloadTaskInfo taskInfo) {

    }
}
