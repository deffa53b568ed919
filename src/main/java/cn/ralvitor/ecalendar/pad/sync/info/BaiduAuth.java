/*
 * Runs a Baidu OAuth 2.0 login and keeps the result in the "BaiduTonken" shared preferences.
 * getAuthorizeUrl builds the page that yields a code. exchangeCodeForToken trades that code for
 * tokens, and refreshAccessToken trades the stored refresh token for new ones; both pass the JSON
 * reply to saveTokenResponse. That method parses the tokens, asks the logged-in-user endpoint for
 * the profile, and writes everything under "Baidu_*" keys, or writes only a second uid when a
 * second account is added. getSavedParams and getUsername read the values back, and clearSession
 * erases them.
 */
package cn.ralvitor.ecalendar.pad.sync.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.NetworkClient;

public class BaiduAuth {
	/**
	 * Static, so the value given to the four-argument constructor is seen by every instance,
	 * including the one from getInstance.
	 */
	public static String redirectUri = "";
	public static String prefsName = "BaiduTonken";
	/**
	 * Empty unless the four-argument constructor or a caller sets it. saveTokenResponse stores
	 * credentials only when key, secret and redirect URI are all non-empty, so a refresh through a
	 * one-argument instance keeps the saved ones.
	 */
	public String appKey = "";
	public String appSecret = "";
	String response;// 请求token的服务器返回的response
	String refreshToken = "";// 通过code获取acesstoken的服务器返回的response中获取的启用刷新机制的令牌。
	String accessToken = "";// 通过code获取acesstoken的服务器返回的response中获取的授权令牌。
	String expiresIn = "";// 通过code获取acesstoken的服务器返回的response中获取的Access Token过期时间
	String sessionKey = "";// 通过code获取acesstoken的服务器返回的response中获取的基于http调用Open API时所需要的Session Key。
	String sessionSecret = "";// 通过code获取acesstoken的服务器返回的response中获取SessionSecret是用来计算基于http调用Open API时的签名。
	String userInfo;// 获取授权用户信息的服务器返回的response
	String uid = "";// 获取授权用户信息的服务器返回的response中获取用户id
	String uname = "";// 获取授权用户信息的服务器返回的response中获取百度用户名
	String portrait = "";// 获取授权用户信息的服务器返回的response中获取用户头像
	String portraitUrl = "";// 组装用于显示头像的URL

	Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	public static BaiduAuth instance;

	/**
	 * Key and secret stay empty here. This is enough for refreshing and reading, because those
	 * paths take their credentials from preferences.
	 */
	public BaiduAuth(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(prefsName, 0);
		editor = prefs.edit();
	}

	/**
	 * Used for a fresh login: getAuthorizeUrl and exchangeCodeForToken send these fields, so they
	 * must be set before either is called.
	 */
	public BaiduAuth(String appKey, String appSecret, String RedirectUri, Context context) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.redirectUri = RedirectUri;
		this.context = context;
		prefs = context.getSharedPreferences(prefsName, 0);
		editor = prefs.edit();
	}

	public static BaiduAuth getInstance(Context context) {
		if (null == instance)
			instance = new BaiduAuth(context.getApplicationContext());
		return instance;
	}

	/**
	 * Uses the refresh token, key and secret saved earlier rather than this object's fields. A
	 * non-empty reply is saved as a primary account, and failures inside the try are printed and
	 * swallowed.
	 */
	public void refreshAccessToken() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
		if (prefs == null) {
			return;
		}
		// A token must have been saved first. A missing key gives null, Hashtable rejects null
		// values, and the put calls sit outside the try, so they would throw NullPointerException.
		String oldRefreshToken = prefs.getString("Baidu_refresh_token", null);
		String appKey = prefs.getString("BaiduAppKey", null);
		String appSecret = prefs.getString("BaiduAppSecret", null);
		NetworkClient syncClient = NetworkClient.getInstance(context);
		String url = "https://openapi.baidu.com/oauth/2.0/token";
		Hashtable<String, String> paramsHashT = new Hashtable<String, String>();
		paramsHashT.put("grant_type", "refresh_token");
		paramsHashT.put("client_id", appKey);
		paramsHashT.put("client_secret", appSecret);
		paramsHashT.put("refresh_token", oldRefreshToken);
		try {
			response = NetworkClient.readUrl(url, paramsHashT);
			if (!TextUtils.isEmpty(response)) {
				saveTokenResponse(response, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only for a non-empty body without the text "error" whose token fields could be
	 * parsed and saved.
	 */
	public boolean exchangeCodeForToken(String code, boolean isSecond) {
		NetworkClient syncClient = NetworkClient.getInstance(context);
		String url = "https://openapi.baidu.com/oauth/2.0/token";
		Hashtable<String, String> paramsHashT = new Hashtable<String, String>();
		paramsHashT.put("grant_type", "authorization_code");
		paramsHashT.put("client_id", appKey);
		paramsHashT.put("redirect_uri", redirectUri);
		paramsHashT.put("client_secret", appSecret);
		paramsHashT.put("code", code);
		try {
			// This grant also carries redirect_uri, which under OAuth 2.0 must match the one sent
			// from getAuthorizeUrl.
			response = NetworkClient.readUrl(url, paramsHashT);
			// Any body containing "error" anywhere counts as failure, and nothing is saved. A
			// parse failure rethrown by saveTokenResponse is caught below, so the method returns
			// false.
			if (!TextUtils.isEmpty(response) && !response.contains("error")) {
				saveTokenResponse(response, isSecond);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Nothing is written until all five token fields parse. A missing one throws JSONException,
	 * which is rethrown unchecked to the caller's catch.
	 */
	private void saveTokenResponse(String response, boolean isSecond) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			refreshToken = jsonObject.getString("refresh_token");
			accessToken = jsonObject.getString("access_token");
			expiresIn = jsonObject.getString("expires_in");
			sessionKey = jsonObject.getString("session_key");
			sessionSecret = jsonObject.getString("session_secret");

			NetworkClient syncClient = NetworkClient.getInstance(context);
			String url = "https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser";
			Hashtable<String, String> paramsHashT = new Hashtable<String, String>();
			paramsHashT.put("access_token", accessToken);
			paramsHashT.put("format", "json");
			try {
				userInfo = syncClient.post(url, paramsHashT);
				JSONObject jsonObjectU = new JSONObject(userInfo);
				uid = jsonObjectU.getString("uid");
				uname = jsonObjectU.getString("uname");
				portrait = jsonObjectU.getString("portrait");
				portraitUrl = "http://tb.himg.baidu.com/sys/portrait/item/" + portrait;
				// With a primary uid already stored, only the new uid is committed under
				// "Baidu_uid_second", and the primary tokens and profile stay untouched. With no
				// primary uid, a second login falls through and becomes the primary.
				if (isSecond && !TextUtils.isEmpty(getSavedParams().get("Baidu_uid"))) {
					editor.putString("Baidu_uid_second", uid);
					editor.commit();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed profile lookup aborts a second-account save. A primary save continues
				// and writes the tokens with the uid, name and portrait these fields held before.
				if (isSecond && !TextUtils.isEmpty(getSavedParams().get("Baidu_uid"))) {
					throw new RuntimeException(e);
				}
			}
			// Epoch seconds, the same unit OAuth uses for expires_in.
			editor.putString("BaiduTokenTime", String.valueOf(System.currentTimeMillis() / 1000));
			if (!appKey.equals("") && !appSecret.equals("") && !redirectUri.equals("") ) {
				editor.putString("BaiduAppKey", appKey);
				editor.putString("BaiduAppSecret", appSecret);
				editor.putString("REDIRECT_URI", redirectUri);
			}
			editor.putString("Baidu_refresh_token", refreshToken);
			editor.putString("Baidu_access_token", accessToken);
			editor.putString("Baidu_expires_in", expiresIn);
			editor.putString("Baidu_session_key", sessionKey);
			editor.putString("Baidu_session_secret", sessionSecret);
			// Stored as "Baidu_Uid" but returned by getSavedParams as "Baidu_uid", the key the
			// second-account checks read.
			editor.putString("Baidu_Uid", uid);
			editor.putString("Baidu_Uname", uname);
			editor.putString("Baidu_Portrait", portraitUrl);
			editor.commit();
			fetchUserInfo();
		} catch (JSONException e) {
			System.out.println("Json parse error");
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sends the accessToken field, so it uses the token this object last parsed. On a fresh object
	 * that field is empty.
	 */
	public void fetchUserInfo() {
		NetworkClient syncClient = NetworkClient.getInstance(context);
		String url = "https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser";
		Hashtable<String, String> paramsHashT = new Hashtable<String, String>();
		paramsHashT.put("access_token", accessToken);
		paramsHashT.put("format", "json");
		try {
			userInfo = syncClient.post(url, paramsHashT);
			saveUserInfo(userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A reply missing uid, uname or portrait is printed and ignored: fields assigned before the
	 * failure change in memory, but nothing is committed.
	 */
	public void saveUserInfo(String response) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
		SharedPreferences.Editor editor = prefs.edit();
		try {
			JSONObject jsonObjectU = new JSONObject(response);
			uid = jsonObjectU.getString("uid");
			uname = jsonObjectU.getString("uname");
			portrait = jsonObjectU.getString("portrait");
			portraitUrl = "http://tb.himg.baidu.com/sys/portrait/item/" + portrait;
			editor.putString("Baidu_Uid", uid);
			editor.putString("Baidu_Uname", uname);
			editor.putString("Baidu_Portrait", portraitUrl);
			editor.commit();
		} catch (JSONException e) {
			System.out.println("Json parse error");
			e.printStackTrace();
		}
	}

	/**
	 * Reads the file on each call, so it sees commits made by any instance; absent keys give "".
	 * Note the renamed keys: "Baidu_Uid" becomes "Baidu_uid", and "Baidu_Uname" becomes
	 * "Baidu_uname".
	 */
	public HashMap<String, String> getSavedParams() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
		String accessToken = prefs.getString("Baidu_access_token", "");
		String refreshToken = prefs.getString("Baidu_refresh_token", "");
		String expiresIn = prefs.getString("Baidu_expires_in", "");
		String sessionKey = prefs.getString("Baidu_session_key", "");
		String sessionSecret = prefs.getString("Baidu_session_secret", "");
		String appKey = prefs.getString("BaiduAppKey", "");
		String appSecret = prefs.getString("BaiduAppSecret", "");
		String uid = prefs.getString("Baidu_Uid", "");
		String uid2 = prefs.getString("Baidu_uid_second", "");
		String uname = prefs.getString("Baidu_Uname", "");
		String userlogo = prefs.getString("Baidu_Portrait", "");
		String tokenTime = prefs.getString("BaiduTokenTime", "");
		String redirectUri = prefs.getString("REDIRECT_URI", "");
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("Baidu_access_token", accessToken);
		hashMap.put("Baidu_refresh_token", refreshToken);
		hashMap.put("Baidu_uid", uid);
		hashMap.put("Baidu_uid_second", uid2);
		hashMap.put("Baidu_uname", uname);
		hashMap.put("Baidu_expires_in", expiresIn);
		hashMap.put("Baidu_session_key", sessionKey);
		hashMap.put("Baidu_session_secret", sessionSecret);
		hashMap.put("Baidu_Portrait", userlogo);
		hashMap.put("BaiduAppKey", appKey);
		hashMap.put("BaiduAppSecret", appSecret);
		hashMap.put("BaiduTokenTime", tokenTime);
		hashMap.put("REDIRECT_URI", redirectUri);
		return hashMap;
	}

	public String getUsername() {
		return prefs.getString("Baidu_Uname", "");
	}

	/**
	 * Removes every key in the file, including the app credentials and the second uid. In-memory
	 * fields keep their values.
	 */
	public void clearSession() {
		editor.clear();
		editor.commit();
	}

	/**
	 * Joins key=value pairs with "&", UTF-8 encoding the values but not the keys. A null or empty
	 * bundle gives null, and entries without a string value are skipped without leaving a stray
	 * "&".
	 */
	public static String encodeParams(Bundle parameters) {
		if (parameters == null || parameters.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		try {
			for (String key : parameters.keySet()) {
				String parameterValue = parameters.getString(key);
				if (parameterValue == null) {
					continue;
				}
				if (first)
					first = false;
				else
					sb.append("&");

				sb.append(key).append("=").append(URLEncoder.encode(parameterValue, "utf-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private static final String[] defaultScopes = { "basic" };

	/**
	 * force_login and confirm_login add "1" flags only when true. Null scopes become {"basic"},
	 * and an empty array sends no scope. For example, {"basic","netdisk"} is joined by a space and
	 * encoded as scope=basic+netdisk.
	 */
	public String getAuthorizeUrl(String[] scopes, boolean force_login, boolean confirm_login) {
		Bundle params = new Bundle();
		params.putString("client_id", appKey);
		params.putString("redirect_uri", redirectUri);
		params.putString("response_type", "code");
		params.putString("display", "mobile");
		if (force_login)
			params.putString("force_login", "1");
		if (confirm_login)
			params.putString("confirm_login", "1");
		if (scopes == null)
			scopes = defaultScopes;
		if (scopes != null && scopes.length > 0) {
			params.putString("scope", TextUtils.join(" ", scopes));
		}

		return "https://openapi.baidu.com/oauth/2.0/authorize?" + encodeParams(params);
	}
}
