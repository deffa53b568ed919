/*
 * Runs a Renren OAuth 2.0 login and keeps the result in the "RenRenToken" shared preferences.
 * getAuthorizeUrl builds the authorization page URL. exchangeCodeForToken posts the code and
 * refreshAccessToken posts the stored refresh token; both hand the JSON reply to
 * parseAndSaveToken. That method reads the tokens, scope and embedded user with its large avatar,
 * then writes them under "Ren_*" keys, or writes only a second user id when a second account is
 * added. getSavedParams and getUserName read the values back, and clearSession erases them.
 */
package cn.ralvitor.ecalendar.pad.sync.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.NetworkClient;

public class RenrenAuth {
	public String appKey = "";
	public String appSecret = "";
	public static String prefsName = "RenRenToken";
	public static RenrenAuth instance;


	String response;// 请求token的服务器返回的response
	String accessToken = "";// 通过code获取acesstoken的服务器返回的response中获取的开放平台签发的用于调用接口的访问凭证
	String expiresIn = "";// 通过code获取acesstoken的服务器返回的response中获取的Access Token过期时间
	String refreshToken = "";//通过code获取acesstoken的服务器返回的response中获取的获取新的Access Token时需要用到的Refresh Token
	String scope = "";//通过code获取acesstoken的服务器返回的response中获取的应用自动的权限详细说明
	String userId = "";//通过code获取acesstoken的服务器返回的response中获取的该accessToken对应的用户的id
	String userName = "";//通过code获取acesstoken的服务器返回的response中获取的与userId对应的用户的name
	/**
	 * Static, so the value given to the four-argument constructor is shared by every instance,
	 * including the singleton.
	 */
	public static String redirectUri = "" ;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	/**
	 * Key and secret stay empty here. That is enough for refreshAccessToken and for reads, which
	 * take their values from preferences.
	 */
	public RenrenAuth(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(prefsName, 0);
        editor = prefs.edit();
	}

	public RenrenAuth(String appKey, String appSecret,String RedirectUri, Context context) {       
		this.appKey = appKey;
		this.appSecret = appSecret;
		RenrenAuth.redirectUri = RedirectUri;
		this.context = context;
		prefs = context.getSharedPreferences(prefsName, 0);
        editor = prefs.edit();
	}
	
	public static RenrenAuth getInstance(Context context) {
		if (null == instance)
			instance = new RenrenAuth(context.getApplicationContext());
		return instance;
	}

	/**
	 * The redirect URI is appended as given, so it must already be valid inside a query string.
	 * The fixed scope list is joined with "+", which decodes to spaces.
	 */
	public String getAuthorizeUrl() {
		StringBuffer buffer=new StringBuffer("https://graph.renren.com/oauth/authorize").append('?')
			.append("client_id=").append(appKey).append("&")
			.append("response_type=code").append('&')
			.append("redirect_uri=").append(redirectUri).append('&')
			.append("display=mobile").append("&")
			.append("scope=read_user_album+read_user_feed+publish_share+photo_upload");
		return buffer.toString();
	}

	/**
	 * Exceptions from the post propagate through the throws clause. Any non-empty reply returns
	 * true, because parseAndSaveToken catches its own parse failures.
	 */
	public boolean exchangeCodeForToken(String code, boolean isSecond) throws Exception {
		NetworkClient syncClient = NetworkClient.getInstance(context);
		String url = "https://graph.renren.com/oauth/token";
		Hashtable<String, String> paramsHashT = new Hashtable<String, String>();
		paramsHashT.put("client_id", appKey);
		paramsHashT.put("client_secret", appSecret);
		paramsHashT.put("grant_type", "authorization_code");
		paramsHashT.put("redirect_uri", redirectUri);
		paramsHashT.put("code", code);
		response = syncClient.post(url, paramsHashT);
		if (!TextUtils.isEmpty(response)) {
			parseAndSaveToken(response,isSecond);
			return true;
		}

		return false;
	}
	
	/**
	 * Uses the refresh token, key and secret saved earlier. If none are stored, the null values
	 * make the Hashtable puts throw NullPointerException before the try.
	 */
	public void refreshAccessToken() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
		String oldRefreshToken = prefs.getString("Ren_refresh_token", null);
		String appKey = prefs.getString("RenAppKey", null);
		String appSecret = prefs.getString("RenAppSecret", null);
		NetworkClient syncClient = NetworkClient.getInstance(context);
		String url = "https://graph.renren.com/oauth/token";
		Hashtable<String, String> paramsHashT = new Hashtable<String, String>();
		paramsHashT.put("grant_type", "refresh_token");
		paramsHashT.put("refresh_token", oldRefreshToken);
		paramsHashT.put("client_id", appKey);
		paramsHashT.put("client_secret", appSecret);
		try {
			// MalformedURLException is a subclass of IOException, so it must be caught first.
			// Every branch only prints.
			response = syncClient.post(url, paramsHashT);
			if (!TextUtils.isEmpty(response)) {
				parseAndSaveToken(response,false);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every field must be present, including the user object and its avatar array; otherwise the
	 * JSONException is caught and nothing is written. The logo is the URL of the first avatar
	 * whose type is "large", or empty if there is none.
	 */
	private void parseAndSaveToken(String response,boolean isSecond) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			accessToken = jsonObject.getString("access_token");
			expiresIn = jsonObject.getString("expires_in");
			refreshToken = jsonObject.getString("refresh_token");
			scope = jsonObject.getString("scope");
			JSONObject userObject = jsonObject.getJSONObject("user");
			userId = userObject.getString("id");
			userName = userObject.getString("name");
			JSONArray avatarJsonArray = userObject.getJSONArray("avatar");
			String userLogo = "";
			for (int i = 0; i < avatarJsonArray.length(); i++) {
				JSONObject avatarObject = avatarJsonArray.getJSONObject(i);
				Object avatarPropertyType = avatarObject.get("type");
				// The value is compared as an Object, so only a JSON string "large" matches.
				if (avatarPropertyType.equals("large")) {
					userLogo=avatarObject.getString("url");
					break;
				}
			}
			// With a primary user id stored, only "Ren_user_id_second" is committed. With none
			// stored, a second login becomes the primary.
			if (isSecond && !TextUtils.isEmpty(getSavedParams().get("Ren_user_id"))) {
				editor.putString("Ren_user_id_second", userId);
				editor.commit();
				return;
			}
			editor.putString("RenTokenTime", String.valueOf(System.currentTimeMillis() / 1000));
			// Credentials are stored only when all three are non-empty, so a refresh through a
			// one-argument instance keeps the saved ones.
			if (!appKey.equals("") && !appSecret.equals("") && !redirectUri.equals("") ) {
				editor.putString("RenAppKey", appKey);
				editor.putString("RenAppSecret", appSecret);
				editor.putString("REDIRECT_URI", redirectUri);
			}
			editor.putString("Ren_access_token", accessToken);
			editor.putString("Ren_expires_in", expiresIn);
			editor.putString("Ren_refresh_token", refreshToken);
			editor.putString("Ren_user_id", userId);
			editor.putString("Ren_user_name", userName);
			editor.putString("Ren_scope", scope);
			editor.putString("Ren_user_logo", userLogo);
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getUserName(){
		return prefs.getString("Ren_user_name", "");
	}
	
	/**
	 * Erases every key, including the tokens, credentials and both user ids. In-memory fields are
	 * left as they were.
	 */
	public void clearSession() {
		editor.clear();
        editor.commit();
	}

	/**
	 * Reads the file on each call; absent keys give "". "Ren_user_logo" is stored but not returned
	 * in this map.
	 */
	public HashMap<String, String> getSavedParams() {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
		String appKey = prefs.getString("RenAppKey", "");
		String appSecret = prefs.getString("RenAppSecret", "");
		String accessToken = prefs.getString("Ren_access_token", "");
		String expiresIn = prefs.getString("Ren_expires_in", "");
		String refreshToken = prefs.getString("Ren_refresh_token", "");
		String userId = prefs.getString("Ren_user_id", "");
		String userId2 = prefs.getString("Ren_user_id_second", "");
		String userName = prefs.getString("Ren_user_name", "");
		String scope = prefs.getString("Ren_scope", "");
		String tokenTime = prefs.getString("RenTokenTime", "");
		String redirectUri = prefs.getString("REDIRECT_URI", "");
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("RenAppKey", appKey);
		hashMap.put("RenAppSecret", appSecret);
		hashMap.put("Ren_access_token", accessToken);
		hashMap.put("Ren_expires_in", expiresIn);
		hashMap.put("Ren_refresh_token", refreshToken);
		hashMap.put("Ren_user_id", userId);
		hashMap.put("Ren_user_id_second", userId2);
		hashMap.put("Ren_user_name", userName);
		hashMap.put("Ren_scope", scope);
		hashMap.put("RenTokenTime", tokenTime);
		hashMap.put("REDIRECT_URI", redirectUri);
		return hashMap;
	}
}
