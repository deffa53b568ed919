package cn.ralvitor.ecalendar.pad.settings;

import android.content.pm.PackageInfo;

import jallalor.mobi.market.download.DownloadDispatcher;
import jallalor.mobi.market.download.DownloadTaskInfo;
import jallalor.mobi.market.download.DownloadTaskManager;

/**
 * Queues appId for download, reusing size and category from its existing task record. A task for
 * appId must already be registered with DownloadTaskManager.
 */
class AppsGamesInstallRunnable implements Runnable {
    final AppsGamesDetailActivity activity;
    final String appId;
    final PackageInfo packageInfo;

    AppsGamesInstallRunnable(AppsGamesDetailActivity appsGamesDetailActivity, String appId, PackageInfo packageInfo) {
        this.activity = appsGamesDetailActivity;
        this.appId = appId;
        this.packageInfo = packageInfo;
    }

    @Override
    public void run() {
        DownloadDispatcher dispatcher = DownloadDispatcher.getInstance(this.activity.getApplicationContext());
        DownloadTaskInfo taskInfo = DownloadTaskManager.getTask(this.appId);
        // The enqueue time is the current clock, and the final argument is always 0.
        dispatcher.enqueue(this.appId, this.packageInfo.packageName, taskInfo.size, taskInfo.category, System.currentTimeMillis(), 0L);
    }
}
