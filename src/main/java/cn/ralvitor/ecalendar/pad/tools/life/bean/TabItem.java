package cn.ralvitor.ecalendar.pad.tools.life.bean;

import org.json.JSONObject;

/**
 * A channel tab of the life and video feeds. A tab with a url shows that page instead of a feed.
 */
public class TabItem {
    public int id;
    public String name = "";
    public String url = "";

    public void parse(JSONObject obj) {
        if (obj == null) {
            return;
        }
        id = obj.optInt("id");
        name = obj.optString("name", "");
        url = obj.optString("url", "");
    }
}
