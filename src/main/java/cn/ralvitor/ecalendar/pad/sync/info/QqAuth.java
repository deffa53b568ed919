/*
 * Stores a QQ login in the "QQTonken" shared preferences through one-key getters and setters, and
 * each setter commits at once. saveAccount records the app credentials and token time, then starts
 * a QqUserInfoTask thread. That thread fetches the nickname and avatar and writes them back
 * through these setters. getTokenParams returns the stored fields as a map, and clearSession
 * erases the file.
 */
package cn.ralvitor.ecalendar.pad.sync.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class QqAuth {
	Context context;
	private SharedPreferences prefs;
	/**
	 * Shared by every setter. Each commits right after its put, so every call is persisted on its
	 * own.
	 */
	private SharedPreferences.Editor editor;
	public static QqAuth instance;
	private String prefsName = "QQTonken";

	public QqAuth(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(prefsName, 0);
		editor = prefs.edit();
	}

	public String getOpenId() {
		return prefs.getString("QQ_openid", "");
	}

	public void setOpenId(String openId) {
		editor.putString("QQ_openid", openId);
		editor.commit();
	}

	public String getOpenIdSecond() {
		return prefs.getString("QQ_openid_second", "");
	}

	public void setOpenIdSecond(String openIdSecond) {
		editor.putString("QQ_openid_second", openIdSecond);
		editor.commit();
	}

	public String getAccessToken() {
		return prefs.getString("QQ_access_token", "");
	}

	public void setAccessToken(String accessToken) {
		editor.putString("QQ_access_token", accessToken);
		editor.commit();
	}

	public void setExpiresIn(String time) {
		editor.putString("QQ_expires_in", time);
		editor.commit();
	}

	public void setTokenTime(String time) {
		editor.putString("QQTokenTime", time);
		editor.commit();
	}

	public void setUserName(String userName) {
		editor.putString("QQUserName", userName);
		editor.commit();
	}

	public String getUserName() {
		return prefs.getString("QQUserName", "");
	}

	public void setIcon(String icon) {
		editor.putString("QQ_Icon", icon);
		editor.commit();
	}

	/**
	 * Writes a fixed literal rather than a caller's value. QqUserInfoTask sends the same literal
	 * as the consumer key.
	 */
	public void saveAppKey() {
		editor.putString("QQAppKey", "YOUR_QQ_APP_ID");
		editor.commit();
	}

	public void saveAppSecret() {
		editor.putString("QQAppSecret", "YOUR_QQ_APP_SECRET");
		editor.commit();
	}

	/**
	 * Keeps a new QQ login: the app key and secret, the time of the token, and the profile of the
	 * open id, fetched in the background.
	 */
	public void saveAccount(String accessToken, String openId) {
		// Neither argument is stored here; only setAccessToken and setOpenId write those keys.
		saveAppKey();
		saveAppSecret();
		setTokenTime(String.valueOf(System.currentTimeMillis() / 1000));
		// Returns before the profile arrives, and the task will not replace a user name that is
		// already stored.
		fetchUserInfo(accessToken, openId);
	}

	public static QqAuth getInstance(Context context) {
		if (null == instance)
			instance = new QqAuth(context.getApplicationContext());
		return instance;
	}

	/**
	 * Absent keys map to "". No method here writes "QQ_client_id" or "REDIRECT_URI".
	 */
	public HashMap<String, String> getTokenParams() {
		String tokenTime = prefs.getString("QQTokenTime", "");
		String appKey = prefs.getString("QQAppKey", "");
		String appSecret = prefs.getString("QQAppSecret", "");
		String accessToken = prefs.getString("QQ_access_token", "");
		String expiresIn = prefs.getString("QQ_expires_in", "");
		String openid = prefs.getString("QQ_openid", "");
		String clientId = prefs.getString("QQ_client_id", "");
		String redirectUri = prefs.getString("REDIRECT_URI", "");
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("QQTokenTime", tokenTime);
		hashMap.put("QQAppKey", appKey);
		hashMap.put("QQAppSecret", appSecret);
		hashMap.put("QQ_access_token", accessToken);
		hashMap.put("QQ_expires_in", expiresIn);
		hashMap.put("QQ_openid", openid);
		hashMap.put("QQ_client_id", clientId);
		hashMap.put("REDIRECT_URI", redirectUri);
		return hashMap;
	}

	/**
	 * Also removes the stored user name, so the next profile fetch is allowed to write one again.
	 */
	public void clearSession() {
		editor.clear();
        editor.commit();
	}

	/**
	 * Network work runs on a new thread, so the caller is never blocked and never sees its errors.
	 */
	public void fetchUserInfo(String accessToken, String openId) {
		new Thread(new QqUserInfoTask(this, accessToken, openId)).start();
	}
}
