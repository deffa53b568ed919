/*
 * Keeps a Sina Weibo login, received as an SDK Oauth2AccessToken, in the "SinaToken" shared
 * preferences. saveAuthResult stores the token, expiry, uid and app credentials, or stores only a
 * second uid. It then starts a SinaUserInfoRunnable thread that calls fetchUserInfo to store the
 * screen name and avatar. getSavedParams and getUserName read the values back, and clearSession
 * erases them.
 */
package cn.ralvitor.ecalendar.pad.sync.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

import app.net.NetworkClient;

public class SinaAuth{
    public String appKey = "";
    public String appSecret = "";
	public static SinaAuth instance;
	public static String prefsName = "SinaToken";
    /**
     * Static, so the value from the four-argument constructor is what any instance writes as
     * "REDIRECT_URI".
     */
    public static String redirectUri = "" ;
    
	// Sina Api infos - 个人信息
	String accessToken = "";
	String expiresIn = "";
	String uid = "";
	Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public SinaAuth(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(prefsName, 0);
        editor = prefs.edit();
	}

	public SinaAuth(String appKey, String appSecret,String RedirectUri, Context context) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.context = context;
		SinaAuth.redirectUri = RedirectUri;
		prefs = context.getSharedPreferences(prefsName, 0);
        editor = prefs.edit();
	}
	
	public static SinaAuth getInstance(Context context) {
		if (null == instance)
			instance = new SinaAuth(context.getApplicationContext());
		return instance;
	}

	/**
	 * A primary save writes key and secret unconditionally. Saving through a one-argument instance
	 * therefore stores them as empty strings.
	 */
	public void saveAuthResult(Oauth2AccessToken authInfo, boolean isSecond) {
		accessToken = authInfo.getAccessToken();
		expiresIn = authInfo.getExpiresTime()+"";
		uid = authInfo.getUid();
		// With a primary uid stored, only "Sina_uid_second" is committed and no profile is
		// fetched. Otherwise this login becomes the primary.
		if (isSecond && !TextUtils.isEmpty(getSavedParams().get("Sina_uid"))) {
			editor.putString("Sina_uid_second", uid);
			editor.commit();
			return;
		}
		editor.putString("SinaTokenTime", String.valueOf(System.currentTimeMillis() / 1000));
		editor.putString("SinaAppKey", appKey);
		editor.putString("SinaAppSecret", appSecret);
		editor.putString("Sina_access_token", accessToken);
		editor.putString("Sina_expires_in", expiresIn);
		editor.putString("Sina_uid", uid);
		editor.putString("REDIRECT_URI", redirectUri);
		editor.commit();
		// The thread reads the accessToken and uid fields assigned above, so it has to start after
		// them.
		new Thread(new SinaUserInfoRunnable(this)).start();
	}

	/**
	 * Sends this object's accessToken and uid fields. A reply missing screen_name or avatar_hd
	 * throws, the failure is printed, and nothing is written.
	 */
	public void fetchUserInfo() {
		NetworkClient syncClient = NetworkClient.getInstance(context);
		String url = "https://api.weibo.com/2/users/show.json";
		Hashtable<String, String> paramsHashT = new Hashtable<String, String>();
		paramsHashT.put("access_token", accessToken);
		paramsHashT.put("uid", uid);
		try {
			String response = syncClient.get(url, paramsHashT);
			JSONObject jsonObjectU = new JSONObject(response);
			String userName = jsonObjectU.getString("screen_name");
			String userLogo = jsonObjectU.getString("avatar_hd");
			SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("SinaUserName", userName);
			editor.putString("SinaUserLogo", userLogo);
			editor.commit();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getUserName(){
		return prefs.getString("SinaUserName", "");
	}

	/**
	 * Reads the file on each call; absent keys give "". The stored user name and logo are not
	 * included in this map.
	 */
	public HashMap<String, String> getSavedParams() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
		String tokenTime = prefs.getString("SinaTokenTime", "");
		String appKey = prefs.getString("SinaAppKey", "");
		String appSecret = prefs.getString("SinaAppSecret", "");
		String access_token = prefs.getString("Sina_access_token", "");
		String expires_in = prefs.getString("Sina_expires_in", "");
		String uid = prefs.getString("Sina_uid", "");
		String uid2 = prefs.getString("Sina_uid_second", "");
		String redirectUri = prefs.getString("REDIRECT_URI", "");
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("SinaTokenTime", tokenTime);
		hashMap.put("SinaAppKey", appKey);
		hashMap.put("SinaAppSecret", appSecret);
		hashMap.put("Sina_access_token", access_token);
		hashMap.put("Sina_expires_in", expires_in);
		hashMap.put("Sina_uid", uid);
		hashMap.put("Sina_uid_second", uid2);
		hashMap.put("REDIRECT_URI", redirectUri);
		return hashMap;
	}
	
	public void clearSession() {
        editor.clear();
        editor.commit();
	}
}
