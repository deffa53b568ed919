package cn.ralvitor.ecalendar.pad.sync;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvitor.ecalendar.pad.common.AppSettings;

/**
 * The signed-in sync account as the screens and the sync service read it: the session values
 * kept in SyncPrefs (user id, access token, account name, login type, device, sync times) and the
 * few account values that only this class keeps, in the "eCalendarSync" preferences.
 */
public class SyncManager {
    private static SyncManager instance;
    private final Context context;
    private final SyncPrefs syncPrefs;
    private final SharedPreferences prefs;

    private SyncManager(Context context) {
        this.context = context;
        syncPrefs = SyncPrefs.getInstance(context);
        prefs = context.getSharedPreferences("eCalendarSync", Context.MODE_PRIVATE);
    }

    public static synchronized SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getUid() {
        return syncPrefs.getUserId();
    }

    public String getUserId() {
        return getUid();
    }

    /** The sync account's id; empty when no account is signed in. */
    public String getSyncId() {
        return getUid();
    }

    public String getAccessToken() {
        return syncPrefs.getAccessToken();
    }

    public String getUserToken() {
        return getAccessToken();
    }

    public String getSyncToken() {
        return getAccessToken();
    }

    /** The account name the user signed in with (phone, e-mail or name). */
    public String getUserName() {
        return syncPrefs.getSessionKey();
    }

    /** "0" for the app's own account, "1" to "6" for Weibo, QQ, Renren, Baidu, WeChat, Xiaomi. */
    public String getLoginType() {
        return syncPrefs.getServerKey();
    }

    public String getLoginNickName() {
        return AccountPrefs.getInstance(context).getUserNick();
    }

    public String getDevice() {
        return syncPrefs.getDeviceId();
    }

    /** The client string sent with each sync request, "and;version;channel". */
    public String getClient() {
        return syncPrefs.getAppVersion();
    }

    public void setDeviceInfo(String deviceInfo) {
        prefs.edit().putString("deviceInfo", deviceInfo).apply();
    }

    public String getUserCityKey() {
        return AppSettings.getInstance(context).getCityKey();
    }

    public String getUserKey() {
        return prefs.getString("userKey", "");
    }

    public void setUserKey(String userKey) {
        prefs.edit().putString("userKey", userKey).apply();
    }

    /** Wall-clock time of the last finished sync; 0 when never synced. */
    public long getLastSyncTime() {
        return syncPrefs.getLastLocalSyncTime();
    }

    public void setLastSyncTime(long time) {
        syncPrefs.setLastLocalSyncTime(time);
    }

    /** The server's last transaction time that the local data has caught up to. */
    public long getSyncTime() {
        return syncPrefs.getLastServerSyncTime();
    }

    public void setSyncTime(long time) {
        syncPrefs.setLastServerSyncTime(time);
    }

    /** JSON of the cloud counts per kind (note, festival, event, notice, todo, rec, article). */
    public String getUgcStats(Context context) {
        return prefs.getString("ugcStats_" + getUid(), "");
    }

    public void setUgcStats(String json) {
        prefs.edit().putString("ugcStats_" + getUid(), json).apply();
    }
}
