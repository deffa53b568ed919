/*
 * Loads a friend page in the background. It reads the stored token and user id, requests the page
 * at activity.pageNumber, and hands the response to parseFriendPage. Each failure sends message 5,
 * which hides loading and may show an error toast.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;

class ImportRenrenLoadThread extends Thread {
	final ImportRenrenBirthActivity activity;
	
	ImportRenrenLoadThread(ImportRenrenBirthActivity act) {
		this.activity = act;
	}
	
	@Override 
	public void run() {
		super.run();
		// The loading view shows first. With no token or user id the thread sends message 5
		// and returns.
		activity.messageHandler.sendEmptyMessage(0);
		SharedPreferences prefs = activity.getSharedPreferences(RenrenAuth.prefsName, 0);
		// Missing keys default to empty strings, so the check below treats them as absent.
		activity.accessToken = prefs.getString("Ren_access_token", "");
		activity.userId = prefs.getString("Ren_user_id", "");
		if (TextUtils.isEmpty(activity.accessToken) || TextUtils.isEmpty(activity.userId)) {
			activity.messageHandler.sendEmptyMessage(5);
			return ;
		}
		
		String friendPage = activity.requestFriendPage(activity.pageNumber);
		// An empty response, or one containing "error" anywhere, counts as a failure.
		if (TextUtils.isEmpty(friendPage) || friendPage.indexOf("error") >= 0) {
			activity.messageHandler.sendEmptyMessage(5);
			return ;
		}
		
		activity.parseFriendPage(friendPage);
	}
}
