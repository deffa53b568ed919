/*
 * Mirrors download events for the app shown in AppsGamesDetailActivity onto that screen's progress
 * text and progress bar. Each callback first checks that the activity is alive and not finishing,
 * and that the event's url or id equals the activity's apkUrl. Only then does it write a status
 * text and a bar value. onDownloadChanged also hands the finished file's path and url to the
 * activity and attaches the click listener to the install area.
 */
package cn.ralvitor.ecalendar.pad.settings;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadTaskInfo;

class AppsGamesDownloadListener implements DownloadMarketService.DownloadObserver {
    final AppsGamesDetailActivity activity;

    AppsGamesDownloadListener(AppsGamesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskUpdated(DownloadTaskInfo downloadTaskInfo) {
        // The alive and isFinishing checks keep late download events from writing into the views
        // of a screen that is closing or gone.
        if (this.activity.alive && !this.activity.isFinishing()) {
            int statusCode = downloadTaskInfo.status;
            String url = downloadTaskInfo.url;
            if (this.activity.apkUrl.equals(url)) {
                if (statusCode == 1) {
                    // Percent done, with mode as the total: for example, 250 downloaded of 1000
                    // gives 25.
                    double percent = downloadTaskInfo.downloaded * 100 / downloadTaskInfo.mode;
                    int progress = 1;
                    // A value below 1 is raised to 1, so a running download (status 1) shows at
                    // least 1% instead of 0%.
                    if (!(percent < 1.0)) {
                        progress = (int) percent;
                    }
                    this.activity.installProgressView.setText(progress + "%");
                    this.activity.installProgressBar.setProgress(progress);
                } else if (statusCode == 2) {
                    this.activity.installProgressView.setText("下载完成");
                    this.activity.installProgressBar.setProgress(100);
                } else if (statusCode == 404) {
                    this.activity.installProgressView.setText("下载失败");
                    this.activity.installProgressBar.setProgress(0);
                }
            }
        }
    }

    @Override
    public void onDownloadCancelled(String downloadId) {
    }

    @Override
    public void onDownloadFinished(String packageName) {
        // Here apkUrl is compared with the packageName argument; on a match the text changes to
        // "reinstall" and the bar resets to 0.
        if (this.activity.alive && !this.activity.isFinishing() && this.activity.apkUrl.equals(packageName)) {
            this.activity.installProgressView.setText("重新安装");
            this.activity.installProgressBar.setProgress(0);
        }
    }

    @Override
    public void onDownloadAdded(String downloadId) {
        if (this.activity.alive && !this.activity.isFinishing() && this.activity.apkUrl.equals(downloadId)) {
            this.activity.installProgressView.setText("下载失败");
            this.activity.installProgressBar.setProgress(0);
        }
    }

    @Override
    public void onDownloadChanged(String downloadId, String taskUrl) {
        if (this.activity.alive && !this.activity.isFinishing() && this.activity.apkUrl.equals(taskUrl)) {
            this.activity.installProgressView.setText("下载完成");
            this.activity.installProgressBar.setProgress(100);
            // installApk later receives these two values from AppsGamesLaunchClickListener when
            // the package has no launch intent.
            this.activity.downloadPath = downloadId;
            this.activity.downloadedUrl = taskUrl;
            // The install area gets its click listener here, after the file is complete.
            this.activity.installLayout.setOnClickListener(this.activity.clickListener);
        }
    }
}
