/*
 * Holds one weather life index as plain strings. toJsonObject writes every field under its own
 * name and parse reads the same keys back, which is how WeatherInfo caches its index lists.
 */
package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** One life index of the weather (dressing, UV, ...): name, short text, level, details and links. */
public class WeatherIndexBean {
    public String name = "";
    public String brief = "";
    public String level = "";
    public String value = "";
    public String content = "";
    public String iconUrl = "";
    public String url = "";
    public String adId = "";

    /**
     * A JSONException is only logged, and the object comes back holding whatever fields were put
     * before it.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("brief", brief);
            json.put("level", level);
            json.put("value", value);
            json.put("content", content);
            json.put("iconUrl", iconUrl);
            json.put("url", url);
            json.put("adId", adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * optString gives "" for a missing key, so absent fields reset to empty rather than keeping
     * their old values.
     */
    public void parse(JSONObject json) {
        name = json.optString("name");
        brief = json.optString("brief");
        level = json.optString("level");
        value = json.optString("value");
        content = json.optString("content");
        iconUrl = json.optString("iconUrl");
        url = json.optString("url");
        adId = json.optString("adId");
    }
}
