/*
 * Stand-in for the app maker's ad/config SDK (cn.psea.sdk, not served). There is no server here:
 * ad and config look-ups answer with no data, events are only written to the log.
 */
package cn.psea.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PeacockManager {
    private static final String TAG = "PeacockManager";
    private static final Map<String, PeacockManager> INSTANCES = new HashMap<>();

    private final Context context;
    private final String appKey;
    private String channel = "";
    private String commonJSONData = "";
    private boolean enableLog;

    private PeacockManager(Context context, String appKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
    }

    public static synchronized PeacockManager getInstance(Context context, String appKey) {
        PeacockManager manager = INSTANCES.get(appKey);
        if (manager == null) {
            manager = new PeacockManager(context, appKey);
            INSTANCES.put(appKey, manager);
        }
        return manager;
    }

    public PeacockManager setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public PeacockManager setCommonJSONData(String data) {
        this.commonJSONData = data;
        return this;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    /** No ad server: no ad data for any position. */
    public String getCommonADJSONData(Context context, int type, String position) {
        log("ad " + type + "/" + position);
        return "";
    }

    public String getCommonADJSONData(Context context, int type, String position, boolean fromCache) {
        return getCommonADJSONData(context, type, position);
    }

    public String getCommonADJSONDataNet(Context context, int type, String position) {
        return getCommonADJSONData(context, type, position);
    }

    public String getCommonADJSONDataNet(Context context, int type, String position, String adId) {
        return getCommonADJSONData(context, type, position + adId);
    }

    public String getCommonADJSONDataNet(Context context, int type, String position, String adId, String key) {
        return getCommonADJSONDataNet(context, type, position, adId + key);
    }

    public String getUgcADFromNet(Context context, int type, String position, int adId) {
        return getCommonADJSONData(context, type, position + adId);
    }

    /** No server: the game center has no page data. */
    public String getGameCenterMainData() {
        log("game center main");
        return "";
    }

    public String getGameCenterDataByPage(String listTag, String page) {
        log("game center " + listTag + "/" + page);
        return "";
    }

    /** No config was fetched, so every text falls back to the caller's default. */
    public String getTxtValue(String key, String defaultValue) {
        return defaultValue;
    }

    public JSONArray getJArray(String key, boolean fromCache) {
        return new JSONArray();
    }

    public void onEvent(Context context, String event, JSONObject args) {
        log("event " + event + " " + args);
    }

    public void onEvent(Context context, String event, JSONObject args, int count) {
        onEvent(context, event, args);
    }

    public void addAdEventUGC(Context context, ADEventBean bean) {
        log("ad event " + bean.e + " id=" + bean.c_id + " md=" + bean.md + " pos=" + bean.pos);
    }

    public void startUGCThread(Context context) {
        log("ugc thread start");
    }

    public void stopUGCThread() {
        log("ugc thread stop");
    }

    public void onPause() {
        stopUGCThread();
    }

    public String getImei() {
        return "";
    }

    public String getMac() {
        return "";
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private void log(String msg) {
        if (enableLog) {
            Log.d(TAG, appKey + "/" + channel + ": " + msg + " " + commonJSONData);
        }
    }
}
