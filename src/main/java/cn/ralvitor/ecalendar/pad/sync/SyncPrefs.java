/*
 * Stores sync and session values in PreferenceCache under numeric slots, through a process-wide
 * instance. The third argument passed to the cache stays the same for each slot across its getter
 * and setter. String getters turn null into "", and the two sync-time getters turn empty text into
 * 0. getDeviceId fills its slot on first use, and getYunNum falls back to a separate preferences
 * file when its slot was never written. The short aliases at the end only forward to these
 * accessors.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.PreferenceCache;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class SyncPrefs {
	/**
	 * Created on the first getInstance call from that call's application context; later context
	 * arguments are ignored.
	 */
	private static SyncPrefs instance;
	private PreferenceCache store = null;

	private SyncPrefs(Context context) {
		store = PreferenceCache.getInstance(context);
	}
	
	public static SyncPrefs getInstance(Context context){
        if(instance == null){
            instance = new SyncPrefs(context.getApplicationContext());
        }
		return instance;
	}

	public String getSyncVersion() {
		String v = store.get(6, true);
		return v == null ? "" : v;
	}
	
	public void setSyncVersion(String v) {
		store.put(6, v, true);
	}

    /**
     * Stored as decimal text: empty or missing gives 0, otherwise Long.valueOf parses it.
     * Non-numeric text throws NumberFormatException.
     */
    public long getLastLocalSyncTime() {
    	String t = store.get(4, false);
        if (TextUtils.isEmpty(t)) {
            return 0;
        } else {
            return Long.valueOf(t);
        }
    }

    public void setLastLocalSyncTime(long v) {
    	   // Written as decimal text, so 12345 is stored as "12345" and read back by
    	   // getLastLocalSyncTime.
    	   store.put(4, v + "", false);
    }    
    
	/**
	 * Same parsing as the local time, but from its own slot, so the server and local times are
	 * kept apart.
	 */
	public long getLastServerSyncTime() {
    	String t = store.get(3, false);
        if (TextUtils.isEmpty(t)) {
            return 0;
        } else {
            return Long.valueOf(t);
        }
    }

    public void setLastServerSyncTime(long v) {
    	   store.put(3, v + "", false);
    }
    
    public void setSessionKey(String sessionKey) {
		store.put(5, sessionKey, true);
	}
    
    public String getSessionKey() {
    	String k = store.get(5, true);
		return k == null ? "" : k;
    }
    
    public void setSaveKey(String key) {
		store.put(78, key, true);
	}

    public String getSaveKey() {
    	String k = store.get(78, true);
		return k == null ? "" : k;
    }
    
    public String getServerKey() {
    	String k = store.get(59, true);
		return k == null ? "" : k;
    }
    
    public void setServerKey(String key) {
		store.put(59, key, true);
	}

	public  String getRefreshKey() {
    	String k = store.get(74, true);
		return k == null ? "" : k;
    }
    
    public  void setRefreshKey(String key) {
		store.put(74, key, true);
	}
    
    public  String getCloudKey() {
    	String k = store.get(97, true);
		return k == null ? "" : k;
    }
    
    public  void setCloudKey(String key) {
		store.put(97, key, true);
	}
    
	public String getUserId() {
		String k = store.get(1, true);
		return k == null ? "" : k;
	}
	
	public void setUserId(String uid) {
		store.put(1, uid, true);
	}

	public String getAccessToken() {
		String k = store.get(2, true);
		return k == null ? "" : k;
	}
	
	public void setAccessToken(String accssToken) {
		store.put(2, accssToken, true);
	}

	public void setAppVersion(String version) {
		store.put(10, version, false);
	}

	public String getAppVersion() {
		String k = store.get(10, false);
		// A fixed default version string is returned when setAppVersion has never stored a value.
		return k == null ? "and;1.0.0;appchina" : k;
	}

	public void setExtraInfo(String extra) {
		store.put(68, extra, true);
	}

	/**
	 * The fallback to the "eCalendarSync" preferences file is used only when the cache slot is
	 * null. The value read there is returned as is and is not copied into the cache.
	 */
	public String getYunNum(Context context) {
		String ver = store.get(11, false);
		if (ver == null) { 
			SharedPreferences mPrefs = context.getSharedPreferences("eCalendarSync", Context.MODE_PRIVATE);
			String cryptStr = mPrefs.getString("lastSynYunNum", "");
			if(!TextUtils.isEmpty(cryptStr)){
				return cryptStr;
			}else{
				return "";
			}
		}
		return ver;
	}
	
	public void setYunNum(String yun_num) {
		store.put(11, yun_num, false);
	}
	
	public void setSyncEnabled(boolean enabled) {
		// Kept as "1" or "0" text, since the cache stores strings.
		store.put(75, enabled ? "1" : "0", false);
	}


	/**
	 * The first call with an empty slot asks ViewUtils for an id and stores it, using "" when none
	 * is available. Because an empty stored value counts as unset, each later call asks again
	 * until a non-empty id is found.
	 */
	public String getDeviceId() {
		String deviceId = store.get(7, false);
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = ViewUtils.getDeviceId(ApplicationManager.appContext);
			deviceId = !TextUtils.isEmpty(deviceId) ? deviceId : "";
			setDeviceId(deviceId);
		}
		return deviceId;
	}
	
	/**
	 * Aliases that return the same slots as the main getters. The three device-named ones all
	 * return getDeviceId.
	 */
	public String getUid() { return getUserId(); }
	public String getAcctk() { return getAccessToken(); }
	public String getToken() { return getAccessToken(); }
	public String getDevice() { return getDeviceId(); }
	public String getDeviceInfo() { return getDeviceId(); }
	public String getDeviceToken() { return getDeviceId(); }
	/** The login type is kept under the server key: "0" own account, "1" to "6" the providers. */
	public String getLoginType() { return getServerKey(); }
	/**
	 * Writes the local sync time only; the server sync time is unchanged.
	 */
	public void setLastSyncTime(long time) { setLastLocalSyncTime(time); }

	public void setDeviceId(String deviceId){
		store.put(7, deviceId, false);
	}
}
