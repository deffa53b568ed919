/*
 * Runs an update check on its own thread, at most once a day unless a forced update is still
 * pending. It asks UpdateChecker for the server's version and compares it with the installed one.
 * If the server version is newer, it posts message 1000 with the UpdateInfo to the manager's
 * UpdateHandler. If the server reports a version that is not newer, it clears the saved update
 * state and the download directory instead.
 */
package cn.ralvitor.ecalendar.pad.update2;

import android.app.Activity;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.device.DeviceInfo;
import cn.ralvitor.ecalendar.pad.manager.FileUtils;

import java.io.File;
import java.util.Date;

class UpdateCheckThread extends Thread {
	final UpdateManager owner;
	final Activity activity;

	UpdateCheckThread(UpdateManager owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			UpdatePreferences updatePrefs = UpdatePreferences.getInstance(owner.activity);
			long now = new Date().getTime();
			// 24 * 3600 * 1000 is one day in ms. With the default stored time of 0, the first run
			// always checks.
			if (updatePrefs.isNeedCheckUpdate() || now - updatePrefs.getUpdateTime() >= 24 * 3600 * 1000) {
				// Stored before the request, so a failed request still waits a day unless the
				// forced flag is set.
				updatePrefs.setUpdateTime(now);
				DeviceInfo deviceInfo = new DeviceInfo(activity);
				UpdateChecker updateChecker = new UpdateChecker();
				updateChecker.checkUpdate(owner.activity.getApplication(), deviceInfo.getPackageName());
				UpdateInfo updateInfo = updateChecker.getUpdateInfo();

				int preVersionNumber = 0;
				try {
					if (!TextUtils.isEmpty(deviceInfo.getVersionName().trim()))
						preVersionNumber = Integer.parseInt(deviceInfo.getVersionName().trim().replaceAll("\\.", ""));
				} catch (Exception e) {
					preVersionNumber = 0;
				}

				int newVersionNumber = 0;
				try {
					if (!TextUtils.isEmpty(updateInfo.versionName)) {
						newVersionNumber = Integer.parseInt(updateInfo.versionName.trim().replaceAll("\\.", ""));
					}
				} catch (Exception e) {
					newVersionNumber = 0;
				}

				// The server version counts as newer when its code is higher, or when the codes
				// match, the names differ and the name number is higher. Example: installed 3.2.1
				// against server 3.2.5 gives 321 < 325, so the update is offered.
				if (updateInfo.versionCode > deviceInfo.getVersionCode()
						|| (updateInfo.versionCode == deviceInfo.getVersionCode() && !TextUtils.equals(updateInfo.versionName, deviceInfo.getVersionName()) && preVersionNumber < newVersionNumber)) {
					// True while the installed code is below the server's level; this makes the
					// next run skip the one-day wait.
					updatePrefs.setNeedCheckUpdate(deviceInfo.getVersionCode() < updateInfo.level);
					updatePrefs.setUpdateCode(updateInfo.versionName);

					owner.handler.obtainMessage(1000, updateInfo).sendToTarget();
				} else if (updateInfo.versionCode != 0) {
					updatePrefs.setNeedCheckUpdate(false);
					updatePrefs.setUpdateCode("");
					FileUtils.deleteFile(new File(AppConfig.downloadDir));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
