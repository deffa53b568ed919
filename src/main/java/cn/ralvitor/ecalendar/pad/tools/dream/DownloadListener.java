package cn.ralvitor.ecalendar.pad.tools.dream;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadTaskInfo;

/**
 * Forwards download events to DreamResultActivity. Only changed, added and finished events are handled.
 */
class DownloadListener implements DownloadMarketService.DownloadObserver {
    final DreamResultActivity activity;

    DownloadListener(DreamResultActivity dreamresultactivity) {
        activity = dreamresultactivity;
    }

    @Override
    public void onTaskUpdated(DownloadTaskInfo taskinfo) {
    }

    /** A download that broke off on a network error: shown as failed, like onDownloadAdded. */
    @Override
    public void onDownloadFinished(String pkg) {
        onDownloadAdded(pkg);
    }

    @Override
    public void onDownloadChanged(String pkg, String fileUri) {
        // The version is saved before the finishing check, so it is stored even if the screen is
        // closing.
        activity.calendarSettings.setDreamDataVersion(activity.downloadInfo.data.version_id);
        // UI work is skipped for a finishing activity and otherwise posted to the UI thread.
        if (activity.activity.isFinishing())
            return;
        activity.runOnUiThread(new DownloadSuccessTask(this));
    }

    @Override
    public void onDownloadAdded(String pkg) {
        if (activity.activity.isFinishing())
            return;
        activity.runOnUiThread(new NetErrorTask(this));
    }

    @Override
    public void onDownloadCancelled(String pkg) {
    }
}
