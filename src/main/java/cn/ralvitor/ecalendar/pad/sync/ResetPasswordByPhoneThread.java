/*
 * Sends the phone number, the verification code and the new password, already prepared by the
 * caller, to the reset-password endpoint on a background thread, and reports back through the
 * activity's handler. It first posts 100 to show the loading view, then maps the reply to message
 * 1004 with a content text. Status "1000" is the only reply that also carries status "1000", so
 * the handler exits only in that case. An empty reply posts 1005 with obj 0, and a reply that
 * cannot be parsed as JSON posts 1005 with obj 1.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordByPhoneThread extends Thread {
	final GetBackPswWithPhoneActivity activity;
	final String phone;
	final String verifyCode;
	final String newPassword;

	ResetPasswordByPhoneThread(GetBackPswWithPhoneActivity activity, String phone, String verifyCode, String newPassword) {
		this.activity = activity;
		this.phone = phone;
		this.verifyCode = verifyCode;
		this.newPassword = newPassword;
	}

	@Override
	public void run() {
		super.run();
		try {
			activity.handler.sendEmptyMessage(100);
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			hashtable.put("phone", phone);
			hashtable.put("key", verifyCode);
			hashtable.put("pwd", newPassword);
			// The common parameters go into the same table after the three fields, so they are
			// sent in the same POST body.
			HttpManager.addCommonParams(ApplicationManager.context, hashtable);
			String json = HttpManager.getInstance().post(ApiConfig.URL_RESET_PASSWORD_BY_PHONE, hashtable);
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				// Starts empty so that a reply without a status falls through to the generic
				// failure text.
				String status = "";
				if (jsonObject.has("status")) {
					status = jsonObject.optString("status");

				}
				if (status.equals("1000")) {
					Message msgMessage = activity.handler.obtainMessage(1004);
					msgMessage.getData().putString("content", "密码修改成功");
					msgMessage.getData().putString("status", "1000");
					activity.handler.sendMessage(msgMessage);
				} else if (status.equals("1005")) {
					Message msgMessage = activity.handler.obtainMessage(1004);
					msgMessage.getData().putString("content", "验证码错误");
					activity.handler.sendMessage(msgMessage);
				} else {
					Message msgMessage = activity.handler.obtainMessage(1004);
					msgMessage.getData().putString("content", "修改密码失败，稍候请重试");
					activity.handler.sendMessage(msgMessage);
				}

			} else {
				activity.handler.obtainMessage(1005, 0).sendToTarget();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.obtainMessage(1005, 1).sendToTarget();
		}
	}

}
