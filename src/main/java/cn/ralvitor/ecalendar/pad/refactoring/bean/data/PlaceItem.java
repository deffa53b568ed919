/*
 * Holds a place's name, address, coordinates and map picture path, and copies them to and from a
 * flat JSON object keyed by field name.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import org.json.JSONException;
import org.json.JSONObject;

/** The place of a record; x/y hold the coordinates as text. */
public class PlaceItem {
    public String name = "";
    public String address = "";
    public String x = "";
    public String y = "";
    public String mapPicPath = "";

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("address", address);
            json.put("x", x);
            json.put("y", y);
            json.put("mapPicPath", mapPicPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void parse(JSONObject json) {
        name = json.optString("name");
        address = json.optString("address");
        // optString turns a numeric coordinate into text, so 116.4 becomes "116.4", and
        // toJsonObject then writes it back as a string.
        x = json.optString("x");
        y = json.optString("y");
        mapPicPath = json.optString("mapPicPath");
    }
}
