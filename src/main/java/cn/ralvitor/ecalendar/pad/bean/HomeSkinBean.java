package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONObject;

/** The home skin on offer (the "skin_home" entry of the default-background ads): its name and what its view reports. */
public class HomeSkinBean {
    public long contentId;
    public String skinName = "";
    public String eventArgs = "";

    public void parseJson(JSONObject json) {
        contentId = json.optLong("id");
        skinName = json.optString("title");
        eventArgs = json.optString("callbackData");
    }
}
