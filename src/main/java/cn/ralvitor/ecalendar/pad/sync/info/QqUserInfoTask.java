/*
 * Fetches a QQ user's nickname and avatar on a background thread and records them through the
 * QqAuth that started it. Along with the profile it saves a new token time and the app
 * credentials. The access token and open id go into the query string itself, and the map passed to
 * get is empty.
 */
package cn.ralvitor.ecalendar.pad.sync.info;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import app.net.NetworkClient;

class QqUserInfoTask implements Runnable {
    final QqAuth auth;
    final String accessToken;
    final String openId;

    QqUserInfoTask(QqAuth auth, String accessToken, String openId) {
        this.auth = auth;
        this.accessToken = accessToken;
        this.openId = openId;
    }

	public void run() {
		NetworkClient syncClient = NetworkClient.getInstance(auth.context);
		String url = "https://graph.qq.com/user/get_user_info?access_token="
				+ accessToken + "&oauth_consumer_key=" + "YOUR_QQ_APP_ID" + "&openid=" + openId;
		HashMap<String, String> paramsHashT = new HashMap<String, String>();
		try {
			String response = syncClient.get(url, paramsHashT);
			if (!TextUtils.isEmpty(response)) {
				JSONObject jsonObjectU = new JSONObject(response);
				String userName = jsonObjectU.optString("nickname");
				String userLogo = jsonObjectU.optString("figureurl_qq_2");
				// A stored name means the profile was saved before. In that case nothing is
				// written, not even a new token time.
				if (!TextUtils.isEmpty(auth.getUserName()))
					return;
				auth.setUserName(userName);
				auth.setIcon(userLogo);
				auth.setTokenTime(String.valueOf(System.currentTimeMillis() / 1000));
				auth.saveAppKey();
				auth.saveAppSecret();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
