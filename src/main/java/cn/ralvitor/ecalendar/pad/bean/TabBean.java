package cn.ralvitor.ecalendar.pad.bean;

import android.content.Context;

import org.json.JSONObject;

/** The cached tab config as the main screen takes it (message 4008): its banner message under "info". */
public class TabBean extends BannerInfo {
    public void parse(Context context, JSONObject data) {
        JSONObject json = data == null ? null : data.optJSONObject("info");
        if (json == null) {
            info = null;
            return;
        }
        info = new Info();
        info.type = json.optInt("type");
        info.content = json.optString("content");
    }
}
