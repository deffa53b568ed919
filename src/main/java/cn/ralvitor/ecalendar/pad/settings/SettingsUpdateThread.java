/*
 * Checks for a newer app version with UpdateChecker on this thread and reports to the settings
 * screen through handler messages. Message 11 is sent when the check starts and 10 when an update
 * is offered. 12 follows when the installed version is current or the status is 1000, and 13 for
 * any other answer or any exception. It also records the check time, whether the update is forced,
 * and the offered version name in updateManager.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.text.TextUtils;

import java.io.File;

import cn.ralvitor.ecalendar.pad.update2.UpdateChecker;
import cn.ralvitor.ecalendar.pad.update2.UpdatePreferences;

class SettingsUpdateThread extends Thread {
    final SettingsActivity activity;

    SettingsUpdateThread(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void run() {
        try {
            this.activity.handler.sendEmptyMessage(11);
            this.activity.updateManager.setUpdateTime(System.currentTimeMillis());
            UpdateChecker checker = new UpdateChecker();
            checker.checkUpdate(this.activity.activity, this.activity.deviceInfo.getPackageName());
            this.activity.updateInfo = checker.getUpdateInfo();
            // Version names become plain integers by dropping the dots, so "2.3.1" becomes 231; a
            // name that is empty or not numeric leaves 0.
            int downApkVersionNameLong = 0;
            int remoteVersionNameLong = 0;
            try {
                if (!TextUtils.isEmpty(this.activity.deviceInfo.getVersionName().trim())) {
                    downApkVersionNameLong = Integer.parseInt(this.activity.deviceInfo.getVersionName().trim().replaceAll("\\.", ""));
                }
            } catch (Exception e) {
            }
            try {
                if (!TextUtils.isEmpty(this.activity.updateInfo.versionName)) {
                    remoteVersionNameLong = Integer.parseInt(this.activity.updateInfo.versionName.trim().replaceAll("\\.", ""));
                }
            } catch (Exception e) {
            }
            // An update is offered when the remote code is higher. With equal codes it is offered
            // when the names differ and the dotless remote number is larger, for example local
            // "2.3.0" gives 230 and remote "2.3.1" gives 231.
            if (this.activity.updateInfo.versionCode > this.activity.deviceInfo.getVersionCode() || (this.activity.updateInfo.versionCode == this.activity.deviceInfo.getVersionCode() && !TextUtils.equals(this.activity.updateInfo.versionName, this.activity.deviceInfo.getVersionName()) && downApkVersionNameLong < remoteVersionNameLong)) {
                boolean forceUpdate;
                // The update is forced when the installed code is below the remote minimum.
                if (this.activity.deviceInfo.getVersionCode() < this.activity.updateInfo.level) {
                    forceUpdate = true;
                } else {
                    forceUpdate = false;
                }
                this.activity.updateManager.setNeedCheckUpdate(forceUpdate);
                this.activity.updateManager.setUpdateCode(this.activity.updateInfo.versionName);
                this.activity.handler.sendEmptyMessage(10);
            } else if (this.activity.updateInfo.versionCode != 0) {
                this.activity.updateManager.setNeedCheckUpdate(false);
                this.activity.updateManager.setUpdateCode("");
                File downPath = new File(UpdatePreferences.getInstance(this.activity.activity).getDownApkPath());
                if (downPath.exists()) {
                    downPath.delete();
                }
                this.activity.handler.sendEmptyMessage(12);
            } else if (this.activity.updateInfo.status == 1000) {
                this.activity.handler.sendEmptyMessage(12);
            } else {
                this.activity.handler.sendEmptyMessage(13);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessage(13);
        }
    }
}
