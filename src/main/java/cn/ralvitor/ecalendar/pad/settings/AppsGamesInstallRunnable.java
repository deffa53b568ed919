package cn.ralvitor.ecalendar.pad.settings;

import android.content.pm.PackageInfo;

import jallalor.mobi.market.download.DownloadRecordManager;
import jallalor.mobi.market.download.DownloadTaskInfo;
import jallalor.mobi.market.download.DownloadTaskManager;

/**
 * Records the downloaded app under its package name, with size and category from its task record.
 * A task for appId (its url) must still be registered with DownloadTaskManager.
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
        DownloadRecordManager records = DownloadRecordManager.getInstance(this.activity.getApplicationContext());
        DownloadTaskInfo taskInfo = DownloadTaskManager.getTask(this.appId);
        // Downloaded now; the install time stays 0 until the package-added broadcast stamps it.
        records.addRecord(this.appId, this.packageInfo.packageName, taskInfo.size, taskInfo.category, System.currentTimeMillis(), 0L);
    }
}
