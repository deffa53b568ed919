/*
 * Tracks download progress on a LifeDetailsActivity through its downloadState field. An added
 * download sets 2 and removes the package's task from DownloadTaskManager, each task update sets
 * 1, and a state change sets 0 and updates the settings' download record for that package;
 * finished and cancelled events are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadTaskInfo;
import jallalor.mobi.market.download.DownloadTaskManager;

/* package */class LifeDetailsDownloadCallback implements DownloadMarketService.DownloadObserver {
	final LifeDetailsActivity activity;
	/* package */LifeDetailsDownloadCallback(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadAdded(String pkgId) {
		activity.downloadState = 2;
		DownloadTaskManager.removeTask(pkgId);
	}

	@Override
	public void onDownloadChanged(String pkgId, String state) {
		activity.downloadState = 0;
		activity.calendarSettings.updateDownloadRecord(pkgId);
	}

	@Override
	public void onDownloadFinished(String pkgId) {
		// not used
	}

	@Override
	public void onDownloadCancelled(String pkgId) {
		// not used
	}

	@Override
	public void onTaskUpdated(DownloadTaskInfo info) {
		activity.downloadState = 1;
	}

}
