/*
 * Holds one city's air quality and converts it to and from a flat JSON object whose keys match the
 * field names, so the output of toJsonObject can be read back by parse.
 */
package cn.ralvitor.ecalendar.pad.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** Air quality of a city: the index (aqi, also as value), its level, quality text and advice. */
public class AqiBean {
    public String aqi = "";
    public String value = "";
    public String level = "";
    public String quality = "";
    public String advice = "";

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("aqi", aqi);
            json.put("value", value);
            json.put("level", level);
            json.put("quality", quality);
            json.put("advice", advice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void parse(JSONObject json) {
        aqi = json.optString("aqi");
        // A missing value key falls back to the aqi just read, so JSON holding only aqi fills both
        // fields. This relies on aqi being set on the line before.
        value = json.optString("value", aqi);
        level = json.optString("level");
        quality = json.optString("quality");
        advice = json.optString("advice");
    }
}
