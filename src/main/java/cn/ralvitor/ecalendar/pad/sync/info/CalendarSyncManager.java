package cn.ralvitor.ecalendar.pad.sync.info;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;

import org.json.JSONObject;

/**
 * Stores a WeChat login (login type 5) in the "WeixinToken" preferences file: the raw answer of
 * the WeChat token request, from which the token and open id are read.
 */
public class CalendarSyncManager {
	private static CalendarSyncManager instance;
	private final Context context;
	private final SharedPreferences prefs;

	private CalendarSyncManager(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("WeixinToken", 0);
	}

	public static synchronized CalendarSyncManager getInstance(Context context) {
		if (instance == null) {
			instance = new CalendarSyncManager(context.getApplicationContext());
		}
		return instance;
	}

	/** Keeps the token answer as given, with the time it arrived. */
	public void saveWeixinToken(String json) {
		prefs.edit().putString("Weixin_token_json", json).putLong("Weixin_token_time", System.currentTimeMillis()).commit();
	}

	public void saveSyncInfo(String json) {
		saveWeixinToken(json);
	}

	private String tokenField(String name) {
		try {
			return new JSONObject(prefs.getString("Weixin_token_json", "")).optString(name);
		} catch (Exception e) {
			return "";
		}
	}

	public String getAccessToken() {
		return tokenField("access_token");
	}

	public String getOpenId() {
		return tokenField("openid");
	}

	/** The nickname of the WeChat account bound to the user. */
	public String getUserName() {
		return AccountPrefs.getInstance(context).getWxName();
	}

	public void clearSession() {
		prefs.edit().clear().commit();
	}
}
