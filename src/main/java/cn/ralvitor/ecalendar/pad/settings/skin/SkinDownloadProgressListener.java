/*
 * Download observer that startDownloadSkin registers before each queued download. It acts only on
 * task updates, passing each one to updateDownloadProgress so the matching row's bar moves; it
 * ignores the other events.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadTaskInfo;

class SkinDownloadProgressListener implements DownloadMarketService.DownloadObserver {

    final SkinSettingFragment fragment;
    SkinDownloadProgressListener(SkinSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskUpdated(DownloadTaskInfo taskInfo) {
        fragment.updateDownloadProgress(taskInfo);
    }

    @Override
    public void onDownloadAdded(String downloadId) {
    }

    @Override
    public void onDownloadChanged(String downloadId, String status) {
    }

    @Override
    public void onDownloadFinished(String downloadId) {
    }

    @Override
    public void onDownloadCancelled(String downloadId) {
    }

}
