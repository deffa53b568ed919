/*
 * Uploads a chosen avatar photo off the main thread, then pushes the user profile to the server.
 * Progress and failures go to the activity's handler as messages: 1 with a text while uploading, 6
 * on any failure. The profile sync starts only when the upload succeeded or was not needed, and
 * only for a logged-in user; its result goes to a SyncCallbackHandler.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.MediaUploader;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.padcalendar.R;

import java.io.File;

import base.util.log.Logger;

import org.json.JSONObject;

class AvatarUploadThread extends Thread {

	final cn.ralvitor.ecalendar.pad.settings.UserInfoSettingsActivity activity;
    final boolean uploadNeeded;
	final boolean syncAccount;

	AvatarUploadThread(cn.ralvitor.ecalendar.pad.settings.UserInfoSettingsActivity activity, boolean uploadNeeded, boolean syncAccount) {
		this.activity = activity;
		this.uploadNeeded = uploadNeeded;
		this.syncAccount = syncAccount;
	}

	public void run() {
		super.run();
		boolean uploadSuccess = false;
		try {
			boolean needUpload = uploadNeeded;
			if (!needUpload) {
				uploadSuccess = true;
			} else {
				activity.handler.obtainMessage(1, activity.getString(R.string.uploading_photo)).sendToTarget();
				Logger.debug("doUpload: " + activity.photoPath);
				File mCurrentPhotoFile = new File(activity.photoPath);
				Logger.debug("doUpload1111: " + mCurrentPhotoFile.getAbsolutePath() + "，" + mCurrentPhotoFile.exists());
				// A missing photo file reports failure 6 and leaves uploadSuccess false, so no
				// profile sync follows.
				if (!mCurrentPhotoFile.exists()) {
					activity.handler.sendEmptyMessage(6);
				} else {
					MediaUploader w = new MediaUploader(activity);
					JSONObject result = w.uploadImage(activity.photoPath);
					// Success needs a status field equal to "1000". A missing or empty url keeps
					// the old avatar but still counts as success.
					if (result == null || !result.has("status") || !TextUtils.equals(result.optString("status"), "1000")) {
						activity.handler.sendEmptyMessage(6);
					} else {
						String url = result.optString("url");
						if (!TextUtils.isEmpty(url)) {
							activity.userInfo.avatar = url;
						}
						uploadSuccess = true;
					}
				}

			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(6);
			e.printStackTrace();
		}
		// With uploadNeeded false, this is reached with uploadSuccess true and the profile is
		// synced without touching the photo.
		if (uploadSuccess) {
			if (AccountUtil.isLoggedIn(activity)) {
				AccountManager.uploadUserInfo(activity.userInfo, new SyncCallbackHandler(this), activity);
			}
		}

	}
}
