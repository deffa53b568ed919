/*
 * On a background thread, posts a new password with the sync manager's token, user id and device
 * id to the set-password endpoint. It reports through the activity's handler: 100 before the
 * request, 1000 on success, and 1001 on every other outcome.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

import org.json.JSONObject;

class SetPwdRequestThread extends Thread {

	final String password;
	final SetPwdActivity activity;

	SetPwdRequestThread(SetPwdActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void run() {
		try {
			// Sent before the blocking post, so the activity can show its loading state first.
			activity.handler.sendEmptyMessage(100);

			Hashtable<String, String> args = new Hashtable<String, String>();
			args.put("app_key", "YOUR_APP_KEY");
			args.put("acctk", activity.syncManager.getAccessToken());
			args.put("uid", activity.syncManager.getUserId());
			args.put("up", "ANDROID");
			args.put("device", activity.syncManager.getDeviceId());
			args.put("password", password);
            HttpManager.addCommonParams(ApplicationManager.appContext, args);
            String json_str = HttpManager.getInstance().post(ApiConfig.SET_PWD_URL, args);
            if (!TextUtils.isEmpty(json_str)) {
                JSONObject json = new JSONObject(json_str);
                String status = json.optString("status");
                if (status.equals("1000")) {
                    activity.handler.sendEmptyMessage(1000);
                } else {
                    // Status other than "1000", including a missing status, sends 1001 with obj 0,
                    // the same as an exception. Only an empty reply uses obj 1, so the receiver
                    // can tell "no response" apart from "rejected or failed".
                    activity.handler.obtainMessage(1001, 0).sendToTarget();
                }
            } else {
                activity.handler.obtainMessage(1001, 1).sendToTarget();
            }

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a JSON parse error or a network failure, is reported as 1001
			// with obj 0.
			activity.handler.obtainMessage(1001, 0).sendToTarget();
		}
	}
}
