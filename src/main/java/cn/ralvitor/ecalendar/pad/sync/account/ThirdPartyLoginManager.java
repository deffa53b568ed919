/*
 * Reads and maintains stored login state for Sina, QQ, Renren and Baidu accounts in
 * SharedPreferences, and starts the login activity for each provider. Methods taking a type
 * compare it to the *_TOKEN_KEY strings, while deleteCachedLogo and logout take codes "1001" to
 * "1004". hasValidToken and getTokens both rely on isTokenFresh, which compares the stored save
 * time and lifetime, in seconds, against the clock. Each start method stores the caller's callback
 * in a static field of the target activity and launches it for a result, so the context must be an
 * Activity.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.info.BaiduAuth;
import cn.ralvitor.ecalendar.pad.sync.info.QqAuth;
import cn.ralvitor.ecalendar.pad.sync.info.RenrenAuth;
import cn.ralvitor.ecalendar.pad.sync.info.SinaAuth;
import app.net.ResponseCallback;

import java.io.File;
import java.util.HashMap;

public class ThirdPartyLoginManager {
	/**
	 * Used for preferences, strings and starting activities; the start methods cast it to
	 * Activity.
	 */
	Context context;
	/**
	 * Public and non-final, so other code can reassign these keys; every comparison reads the
	 * current value.
	 */
	public static String SINA_TOKEN_KEY= "SINATOKEN";
	public static String QQ_TOKEN_KEY= "QQTOKEN";
	public static String RENREN_TOKEN_KEY = "RENRENTOKEN";
	public static String BAIDU_TOKEN_KEY = "BAIDUTOKEN";
	
	private RenrenAuth renrenHelper;
	private SinaAuth sinaHelper;
	private BaiduAuth baiduHelper;
	
	/**
	 * Created lazily in hasValidToken; a Handler built with no Looper argument binds to the
	 * calling thread's Looper, so that thread must have one.
	 */
	private Handler handler;
	
	public ThirdPartyLoginManager(Context context)
	{
		this.context= context;
	}
	
	/**
	 * Returns the saved display name for the given type, or an empty string when none is stored. A
	 * type matching none of the four keys returns the session key from SyncPrefs instead. A null
	 * type throws from equals.
	 */
	public String getUserName(String type) 
	{
		String userName = "";
		
		if (type.equals(SINA_TOKEN_KEY)) 
		{
            SharedPreferences sharedPrefs= context.getSharedPreferences("SinaToken", 0);
            userName= sharedPrefs.getString("SinaUserName", "");	
		} else if (type.equals(BAIDU_TOKEN_KEY)) {
			SharedPreferences preferences = context.getSharedPreferences(BaiduAuth.prefsName, Activity.MODE_PRIVATE);
			userName = preferences.getString("Baidu_Uname", "");
		} else if (type.equals(QQ_TOKEN_KEY)) {
            SharedPreferences sharedPrefs= context.getSharedPreferences("QQTonken", 0);
            userName= sharedPrefs.getString("QQUserName", "");	
		} else if (type.equals(RENREN_TOKEN_KEY)) {
			SharedPreferences preferences = context.getSharedPreferences(RenrenAuth.prefsName, Activity.MODE_PRIVATE);
			userName = preferences.getString("Ren_user_name", "");
		} else {
			SyncPrefs prefs = SyncPrefs.getInstance(context);
			userName = prefs.getSessionKey();
		}
		return userName;
	}
	
	/**
	 * Gives the same result as getUserName.
	 */
	public String getValue(String type) {
		return getUserName(type);
	}

	/**
	 * Delegates to logout, so it accepts the same item codes.
	 */
	public void unbind(String itemType) {
		logout(itemType);
	}

	private boolean areBothNonEmpty(String str1, String str2)
	{
	    return !TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2);
	}
	
	/**
	 * Returns true only when a stored access token exists and isTokenFresh accepts its age. Only
	 * Sina, QQ and Renren are checked; any other type, including BAIDU_TOKEN_KEY, returns false.
	 */
	public boolean hasValidToken(String type)
	{
		SharedPreferences sharedPreferences;
		boolean isExsit= false;
		if (type.equals(SINA_TOKEN_KEY))
		{
			sharedPreferences= context.getSharedPreferences("SinaToken", 0);
			String token= sharedPreferences.getString("Sina_access_token", "");
			// For Sina an empty token returns false at once, with no toast.
			if (TextUtils.isEmpty(token)) {
				return false;
			}
			// 授权过，不过判断新浪微博用的是手机保存的access time 
			// 和access token加过期时间判断的，如果过了，则需要提示重新认证
			isExsit= isTokenFresh(SINA_TOKEN_KEY);
			// Only a Sina token that exists but is stale posts the error toast; stale QQ and
			// Renren tokens just return false.
			if (!isExsit)
			{
			    if (handler == null)
			        handler= new Handler();
			    // Posting defers the toast to the Handler's thread instead of showing it inside
			    // this call.
			    handler.post(new ShowSinaErrorTask(this));
			}
			
		}
		else if (type.equals(QQ_TOKEN_KEY)) 
		{
		    sharedPreferences= context.getSharedPreferences("QQTonken", 0);
		    String token= sharedPreferences.getString("QQ_access_token", "");
		    if (!TextUtils.isEmpty(token)) 
		    {
		        isExsit= isTokenFresh(QQ_TOKEN_KEY);
		    }
		} 
		else if (type.equals(RENREN_TOKEN_KEY))
		{
			sharedPreferences = context.getSharedPreferences(RenrenAuth.prefsName, Activity.MODE_PRIVATE);
			String token = sharedPreferences.getString("Ren_access_token","");
			if (!TextUtils.isEmpty(token))
			{
				isExsit = isTokenFresh(RENREN_TOKEN_KEY);
			}
		}
		
		return isExsit;
	}

	/**
	 * Returns true when a token saved at time T with lifetime E, both in seconds, is younger than
	 * E minus 100 seconds. For T=1000 and E=3600 it is fresh while now is below 4500: at now 4000
	 * the age 3000 is under 3500, at now 4600 the age 3600 is not. Missing values or an unlisted
	 * type give false, and stored values must parse as longs.
	 */
	boolean isTokenFresh(String type) {
		SharedPreferences sharedPreferences;
		String tokenTime;
		String expire_in;
		// Divided by 1000 so it is in seconds, like the saved time.
		long current_time = System.currentTimeMillis() / 1000;
		boolean isExist= false;
		
		if (type.equals(SINA_TOKEN_KEY))
		{
			sharedPreferences= context.getSharedPreferences("SinaToken", 0);
			tokenTime= sharedPreferences.getString("SinaTokenTime", "");
			expire_in= sharedPreferences.getString("Sina_expires_in", "");
			if (areBothNonEmpty(tokenTime, expire_in))
			{
			    long lastAuthTime= Long.parseLong(tokenTime);
			    long expiresIn= Long.parseLong(expire_in);
			    // The 100-second margin treats a token as stale shortly before its stated lifetime
			    // ends.
			    if ((current_time - lastAuthTime) < (expiresIn - 100)) 
			        return true;
			}
		} else if (type.equals(BAIDU_TOKEN_KEY)) {
			sharedPreferences = context.getSharedPreferences(BaiduAuth.prefsName, Activity.MODE_PRIVATE);
			tokenTime = sharedPreferences.getString("BaiduTokenTime", "");
			expire_in = sharedPreferences.getString("Baidu_expires_in", "");
			if (areBothNonEmpty(tokenTime, expire_in))
			{
                long time= Long.parseLong(tokenTime);
                long expires= Long.parseLong(expire_in);
                if ((current_time - time) < (expires - 100)) 
                    isExist= true;
			}
		} else if (type.equals(QQ_TOKEN_KEY)) {
				sharedPreferences= context.getSharedPreferences("QQTonken", 0);
                tokenTime= sharedPreferences.getString("QQTokenTime", "");
                expire_in= sharedPreferences.getString("QQ_expires_in", "");
                if (areBothNonEmpty(tokenTime, expire_in))
                {
	                long time= Long.parseLong(tokenTime);
	                long expires= Long.parseLong(expire_in);
	                if ((current_time - time) < (expires - 100)) 
	                    isExist= true;
                }
		} else if (type.equals(RENREN_TOKEN_KEY)) {
			sharedPreferences = context.getSharedPreferences(RenrenAuth.prefsName, Activity.MODE_PRIVATE);
			tokenTime = sharedPreferences.getString("RenTokenTime", "");
			expire_in = sharedPreferences.getString("Ren_expires_in", "");
			if (areBothNonEmpty(tokenTime, expire_in))
			{
	            long time= Long.parseLong(tokenTime);
	            long expires= Long.parseLong(expire_in);
	            if ((current_time - time) < (expires - 100)) 
	                isExist= true;
			}
		}
		return isExist;
	}

	/**
	 * Deletes the cached avatar image for an account. The file name is imageCacheDir plus userId
	 * plus the last path segment of the stored logo value plus ".jpg"; for a stored value
	 * "img/u/42" and userId "7", the file is imageCacheDir + "742.jpg".
	 */
	public void deleteCachedLogo(String itemType, String userId) {
		SharedPreferences sharedPreferences;
		String accessToken = "";
		if(itemType.equals("1001")) {
			sharedPreferences= context.getSharedPreferences("SinaToken", 0);
			accessToken = sharedPreferences.getString("SinaUserLogo", "");
		} else if(itemType.equals("1003")) {
			sharedPreferences = context.getSharedPreferences(RenrenAuth.prefsName, Activity.MODE_PRIVATE);
			accessToken = sharedPreferences.getString("Ren_user_logo", "");
		}  else if(itemType.equals("1002")) {
			sharedPreferences = context.getSharedPreferences("QQTonken", 0);
			accessToken = sharedPreferences.getString("QQ_Icon", "");
		}
		else if(itemType.equals("1004")) {
			sharedPreferences = context.getSharedPreferences("BaiduTonken", 0);
			accessToken = sharedPreferences.getString("Baidu_Portrait", "");
		}
		// With no slash, lastIndexOf gives -1 and the whole value is kept; for an unknown code the
		// value stays empty and the name becomes imageCacheDir + userId + ".jpg".
		accessToken = accessToken.substring(accessToken.lastIndexOf("/") + 1);
		String fileName = AppConfig.imageCacheDir + userId + accessToken + ".jpg";
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * Starts SinaTokenActivity with request code 1 after storing the callback in its static
	 * sharedState, which SinaAuthListener calls when authorization ends.
	 */
	public void startSinaLogin(ResponseCallback responseCallback,boolean isReLogin) {
		Intent intent = new Intent(context, SinaTokenActivity.class);
		intent.putExtra("isReLogin", isReLogin);
		// Stored before the activity starts, so the callback is present when SinaAuthListener
		// reports back.
		SinaTokenActivity.sharedState = responseCallback;
		((Activity)context).startActivityForResult(intent, 1);
	}
	
	/**
	 * Returns the saved token parameters for the type, or null for an unknown type. Baidu and
	 * Renren tokens that isTokenFresh rejects are refreshed and then read again; Sina and QQ
	 * values are returned as stored.
	 */
	public HashMap<String, String> getTokens(String type){
		HashMap<String, String> smap= null;
		if (type.equals(SINA_TOKEN_KEY)) {
			sinaHelper = SinaAuth.getInstance(context);
			smap = sinaHelper.getSavedParams();
		}else if (type.equals(BAIDU_TOKEN_KEY)) {
			baiduHelper = new BaiduAuth(context);
			smap = baiduHelper.getSavedParams();
			if(!isTokenFresh(BAIDU_TOKEN_KEY)){
				baiduHelper.refreshAccessToken();
				// Read again after refreshing so the returned map holds the refreshed values.
				smap = baiduHelper.getSavedParams();
			}
		}else if (type.equals(QQ_TOKEN_KEY)) {
			smap = QqAuth.getInstance(context).getTokenParams();
		}else if (type.equals(RENREN_TOKEN_KEY)) {
			renrenHelper = RenrenAuth.getInstance(context);
			smap = renrenHelper.getSavedParams();
			if(!isTokenFresh(RENREN_TOKEN_KEY)){
				renrenHelper.refreshAccessToken();
				smap = renrenHelper.getSavedParams();
			}
		}
		return smap;
	}
	
	/**
	 * Clears the stored session for codes "1001" (Sina), "1002" (QQ) and "1003" (Renren); any
	 * other code, including "1004", changes nothing.
	 */
	public void logout(String itemType) {
		if (itemType.equals("1001")) {
			SinaAuth.getInstance(context).clearSession();
		} else if (itemType.equals("1002")) {
			QqAuth.getInstance(context).clearSession();
		} else if (itemType.equals("1003")) {
			RenrenAuth.getInstance(context).clearSession();
		}
		
	}
	
	/**
	 * Passes the Baidu key, secret, redirect URI and reLogin flag as extras that
	 * BaiduTokenActivity reads in onCreate, stores the callback in its static field and uses
	 * request code 4.
	 */
	public void startBaiduLogin(String baiduAppKey, String baiduAppSecret,String redirectURL,ResponseCallback responseCallback,boolean isReLogin) {
		Intent intent = new Intent(context, BaiduTokenActivity.class);
		intent.putExtra("BaiduAppKey", baiduAppKey);
		intent.putExtra("BaiduAppSecret", baiduAppSecret);
		intent.putExtra("REDIRECT_URI", redirectURL);
		intent.putExtra("isReLogin", isReLogin);
		BaiduTokenActivity.callback=responseCallback;
		((Activity)context).startActivityForResult(intent, 4);
	}
	
	/**
	 * Follows the same pattern for RenRenTokenActivity with request code 3, also passing the
	 * importBirth flag as an extra.
	 */
	public void startRenrenLogin(String renrenAppKey,String renrenAppSecret,
			String redirectURL,ResponseCallback responseCallback,boolean isImportBirth,boolean isReLogin) {
		Intent intent = new Intent(context, RenRenTokenActivity.class);
		intent.putExtra("RenRenAppKey", renrenAppKey);
		intent.putExtra("RenRenAppSecret", renrenAppSecret);
		intent.putExtra("REDIRECT_URI", redirectURL);
		intent.putExtra("importBirth", isImportBirth);
		intent.putExtra("isReLogin", isReLogin);
		RenRenTokenActivity.sharedState=responseCallback;
		((Activity)context).startActivityForResult(intent, 3);
	}
	
	/**
	 * Starts QQTokenActivity with request code 2 after storing the callback in its static
	 * sharedState.
	 */
	public void startQqLogin(ResponseCallback responseCallback,boolean isReLogin) {
		Intent intent = new Intent(context, QQTokenActivity.class);
		intent.putExtra("isReLogin", isReLogin);
		QQTokenActivity.sharedState=responseCallback;
		((Activity)context).startActivityForResult(intent, 2);
	}
}
