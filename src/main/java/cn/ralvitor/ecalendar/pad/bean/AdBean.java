package cn.ralvitor.ecalendar.pad.bean;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad, entry or app item of the older ad lists: the fields of AdDexBean plus the app data of the
 * game center (package, size, version, apk url) and the statistics tags of its views.
 */
public class AdBean extends AdDexBean {
    public String name = "";
    public String packageName = "";
    public String apkUrl = "";
    public String downloadUrl = "";
    public String size = "";
    public int versionCode;
    public String shortDesc = "";
    public String userCount = "";
    public String screenshotUrls = "";
    public String imageUrl = "";
    public String viewedIconUrl = "";
    public String badgeText = "";
    public String url = "";
    public String source = "";
    public boolean isNotice;
    public long itemId;
    public long updateTime;
    public int position;
    public int positionIndex;
    public int statsExtra;
    public String statsTag = "";
    public String trackingArgs = "";
    public String extraInfo = "";

    public AdBean() {
    }

    public AdBean(long id, int local, int sequence, int show, int flag, int change) {
        super(id, local, sequence, show, flag, change);
    }

    /** An item switched off by the server (flag 0) is not shown even within its time. */
    public boolean isDisabled() {
        return flag == 0;
    }

    public void parse(Activity activity, JSONObject json) {
        parseAppFields(json);
        dexId = json.optString("dexid");
        key = json.optString("key");
        imageUrl = json.optString("imageUrl");
        actionUrl = json.optString("actionUrl");
        actionType = json.optString("actionType");
        startTime = json.optLong("startTime");
        stopTime = json.optLong("stopTime");
        isAnchor = json.optInt("is_anchor");
    }

    public void parse(String jsonText) {
        try {
            parseAppFields(new JSONObject(jsonText));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The keys that both forms of parse read. */
    private void parseAppFields(JSONObject json) {
        id = json.optLong("id");
        title = json.optString("title");
        name = json.optString("name", title);
        desc = json.optString("desc");
        shortDesc = json.optString("shortDesc");
        iconUrl = json.optString("iconUrl");
        packageName = json.optString("packageName");
        apkUrl = json.optString("apkUrl");
        downloadUrl = json.optString("downloadUrl", apkUrl);
        size = json.optString("size");
        versionCode = json.optInt("versionCode");
        userCount = json.optString("userCount");
        screenshotUrls = json.optString("screenshotUrls");
    }
}
