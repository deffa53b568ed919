package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONObject;

/** A channel (tab) of the feeds that the user can follow; editable 0 keeps it fixed in place. */
public class ChannelBean {
    public int id;
    public String name = "";
    public String title = "";
    public String extra = "";
    public int editable;

    public void fromJson(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        title = json.optString("title", name);
        extra = json.optString("extra");
        editable = json.optInt("editable");
    }
}
