/*
 * On a background thread, posts the old and new passwords with the account manager's token, user
 * id and device id to the change-password endpoint. The outcome is reported only as a handler
 * code: 100 before the request, then one of 1000, 1001 or 1002.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

import org.json.JSONObject;

class ChangePwdRequestThread extends Thread {

	final String oldPassword;
	final String newPassword;
	final ChangePwdActivity activity;

	ChangePwdRequestThread(ChangePwdActivity activity, String oldPassword, String newPassword) {
		this.activity = activity;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public void run() {
		try {
			// Sent first, so the loading view appears before the blocking network call.
			activity.handler.sendEmptyMessage(100);

			Hashtable<String, String> args = new Hashtable<String, String>();
			args.put("app_key", "YOUR_APP_KEY");
			args.put("acctk", activity.accountManager.getAccessToken());
			args.put("uid", activity.accountManager.getUserId());
			args.put("up", "ANDROID");
			args.put("device", activity.accountManager.getDeviceId());
			args.put("oldpassword", oldPassword);
			args.put("newpassword", newPassword);

            HttpManager.addCommonParams(ApplicationManager.appContext, args);
			// The post blocks this thread; an empty or null reply counts as failure 1001.
			String json_str = HttpManager.getInstance().post(ApiConfig.CHANGE_PWD_URL, args);
			if (!TextUtils.isEmpty(json_str)) {
				JSONObject json = new JSONObject(json_str);
				String status = json.optString("status");
				// Status 1000 means success and 1002 means the old password was wrong. Any other
				// status, a reply without a status field (optString gives ""), or a parse or
				// network exception all end as 1001.
				if (status.equals("1000")) {
					activity.handler.sendEmptyMessage(1000);
				} else if (status.equals("1002")) {
					activity.handler.sendEmptyMessage(1002);
				} else {
					activity.handler.sendEmptyMessage(1001);
				}
			} else {
				activity.handler.sendEmptyMessage(1001);
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1001);
		}
	}
}
