/*
 * Holds one attachment and copies all of its fields to and from a flat JSON object keyed by the
 * field names.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import org.json.JSONException;
import org.json.JSONObject;

/** An attachment of a record: type 1 picture, 2 voice, 3 file. */
public class MediaItem {
    public int type;
    public String path = "";
    public String name = "";
    public String media_id = "";
    /**
     * size is kept as text while length is an int, and both are written under their own keys
     * unchanged.
     */
    public String size = "";
    public int length;
    public String action = "";
    public String text = "";

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("path", path);
            json.put("name", name);
            json.put("media_id", media_id);
            json.put("size", size);
            json.put("length", length);
            json.put("action", action);
            json.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void parse(JSONObject json) {
        // Missing string keys read as empty strings and missing numbers as 0, so a parsed item
        // holds no null strings.
        type = json.optInt("type");
        path = json.optString("path");
        name = json.optString("name");
        media_id = json.optString("media_id");
        size = json.optString("size");
        length = json.optInt("length");
        action = json.optString("action");
        text = json.optString("text");
    }
}
