/*
 * Carries who an entry is about, as text plus two int codes, and moves it to and from a JSONObject
 * under keys equal to the field names.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Who a birthday belongs to: relation index into the relation names, or relation_desc as text. */
public class RoleItem {
    public String phone = "";
    public int relation;
    public String relation_desc = "";
    public int sex;
    public String sign = "";

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("relation", relation);
            json.put("relation_desc", relation_desc);
            json.put("sex", sex);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Overwrites every field: a missing relation or sex becomes 0 and missing text becomes empty,
     * so an absent relation reads as index 0.
     */
    public void parse(JSONObject json) {
        phone = json.optString("phone");
        relation = json.optInt("relation");
        relation_desc = json.optString("relation_desc");
        sex = json.optInt("sex");
        sign = json.optString("sign");
    }
}
