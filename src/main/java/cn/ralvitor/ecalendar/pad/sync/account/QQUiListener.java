/*
 * Receives the QQ SDK's sign-in outcome and turns it into handler messages. Cancel closes the
 * activity and an error posts 5. A completed result stores the token, expiry and open id before
 * posting 1.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QQUiListener implements IUiListener {
	final QQTokenActivity activity;

	QQUiListener(QQTokenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		ViewUtils.log("onCancel:");
		activity.finishWithCancel();
	}

	@Override
	public void onComplete(Object response) {
		ViewUtils.log("onComplete:");
		try {
			// getString throws when a key is absent, and a response that is not a JSONObject fails
			// the cast; both end in code 5 through the catch.
			JSONObject jsonResponse = (JSONObject) response;
			activity.accessToken = jsonResponse.getString("access_token");
			String expires = jsonResponse.getString("expires_in");
			activity.openId = jsonResponse.getString("openid");
			// The SDK instance gets the token only when all three values are non-empty, while the
			// helper below is updated regardless.
			if (!TextUtils.isEmpty(activity.accessToken)
					&& !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(activity.openId)) {
				activity.tencent.setAccessToken(activity.accessToken, expires);
				activity.tencent.setOpenId(activity.openId);
			}
			activity.qqAuthHelper.setExpiresIn(expires);
			// As in the open-id lookup, a re-login with a stored token keeps that token and
			// records only the second open id.
			if (activity.isReLogin
					&& !TextUtils.isEmpty(activity.qqAuthHelper.getAccessToken())) {
				activity.qqAuthHelper.setOpenIdSecond(activity.openId);
			} else {
				activity.qqAuthHelper.setAccessToken(activity.accessToken);
				activity.qqAuthHelper.setOpenId(activity.openId);
			}
			activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(5);
		}
	}

	@Override
	public void onError(UiError e) {
		ViewUtils.log("onError:");
		activity.handler.sendEmptyMessage(5);
	}
}
