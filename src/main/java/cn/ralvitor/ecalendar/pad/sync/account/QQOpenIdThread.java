/*
 * Looks up the QQ open id for a fresh access token on a background thread and reports back through
 * the activity's handler. The id is read into the activity's openId field and the auth helper.
 * Then code 1 (success) or 5 (network error) is posted, so the UI thread can finish the sign-in.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.HttpManager;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

class QQOpenIdThread extends Thread {
	final QQTokenActivity activity;
	final String accessToken;

	QQOpenIdThread(QQTokenActivity activity, String accessToken) {
		super();
		this.activity = activity;
		this.accessToken = accessToken;
	}

	@Override
	public void run() {
		Hashtable<String, String> urlParams = new Hashtable<String, String>();
		urlParams.put("access_token", accessToken);
		String response = HttpManager.getInstance().get(
				"https://graph.qq.com/oauth2.0/me", urlParams);
		if (!TextUtils.isEmpty(response)) {
			try {
				// The response wraps its JSON in parentheses
				Pattern jsonPattern = Pattern.compile("\\([^\\(]+\\)");
				// The pattern takes each parenthesised run with no inner '('; for 'callback(
				// {"openid":"X"} );' it matches '( {"openid":"X"} )'.
				Matcher matcher = jsonPattern.matcher(response);
				while (matcher.find()) {
					String jsonResponse = matcher.group().trim();
					// Dropping the first and last characters removes the parentheses, leaving '
					// {"openid":"X"} ' for JSONObject to parse.
					jsonResponse = jsonResponse.substring(1,
							jsonResponse.length() - 1);
					JSONObject json = new JSONObject(jsonResponse);
					activity.openId = json.getString("openid");
					// On a re-login where the helper already holds a token, only the second open
					// id is stored and the existing token and open id stay; otherwise both are
					// replaced.
					if (activity.isReLogin
							&& !TextUtils.isEmpty(activity.qqAuthHelper.getAccessToken())) {
						activity.qqAuthHelper.setOpenIdSecond(activity.openId);
					} else {
						activity.qqAuthHelper.setAccessToken(activity.accessToken);
						activity.qqAuthHelper.setOpenId(activity.openId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Without an open id (failed request, unreadable or error answer) the sign-in fails as a
		// network error does, so the activity closes either way.
		activity.handler.sendEmptyMessage(TextUtils.isEmpty(activity.openId) ? 5 : 1);
		super.run();
	}

}
