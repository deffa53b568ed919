/*
 * Opens the app named by the activity's appInfo when the package manager returns a launch intent
 * for it. Otherwise it installs the downloaded file, using the path and url that the download
 * listener stored when the download completed.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class AppsGamesLaunchClickListener implements View.OnClickListener {
    final AppsGamesDetailActivity activity;

    AppsGamesLaunchClickListener(AppsGamesDetailActivity appsGamesDetailActivity) {
        this.activity = appsGamesDetailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.appInfo.packageName);
        if (this.activity.launchIntent == null) {
            this.activity.installApk(this.activity.downloadPath, this.activity.downloadedUrl);
        } else {
            this.activity.startActivity(this.activity.launchIntent);
        }
    }
}
