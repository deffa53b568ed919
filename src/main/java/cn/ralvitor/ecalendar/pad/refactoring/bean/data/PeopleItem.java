/*
 * Holds one person's id and contact strings and copies them to and from a flat JSON object keyed
 * by field name; clear sets every field back to its initial value.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import org.json.JSONException;
import org.json.JSONObject;

/** A person attached to a record. */
public class PeopleItem {
    public long uid;
    public String name = "";
    public String phone = "";
    public String email = "";
    public String icon = "";

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("name", name);
            json.put("phone", phone);
            json.put("email", email);
            json.put("icon", icon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void clear() {
        uid = 0;
        name = "";
        phone = "";
        email = "";
        icon = "";
    }

    public void parse(JSONObject json) {
        // uid is read as a long, so ids above the int range survive; missing keys give 0 and empty
        // strings, the same values that clear sets.
        uid = json.optLong("uid");
        name = json.optString("name");
        phone = json.optString("phone");
        email = json.optString("email");
        icon = json.optString("icon");
    }
}
