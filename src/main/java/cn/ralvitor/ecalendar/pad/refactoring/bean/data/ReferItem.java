/*
 * Carries a record's reference as seven text fields and moves it to and from a JSONObject whose
 * keys are the field names. Because of that, calling parse on the output of toJsonObject gives the
 * same values back.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import org.json.JSONException;
import org.json.JSONObject;

/** The post or page a record refers to. */
public class ReferItem {
    public String name = "";
    public String url = "";
    public String picurl = "";
    public String postid = "";
    public String ref_type = "";
    public String ref_user_id = "";
    public String ref_data_id = "";

    /**
     * Builds a new object on each call, with all seven keys present even when a value is empty.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("url", url);
            json.put("picurl", picurl);
            json.put("postid", postid);
            json.put("ref_type", ref_type);
            json.put("ref_user_id", ref_user_id);
            json.put("ref_data_id", ref_data_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Every field is overwritten: a key missing from json sets its field to empty text rather than
     * keeping the old value.
     */
    public void parse(JSONObject json) {
        name = json.optString("name");
        url = json.optString("url");
        picurl = json.optString("picurl");
        postid = json.optString("postid");
        ref_type = json.optString("ref_type");
        ref_user_id = json.optString("ref_user_id");
        ref_data_id = json.optString("ref_data_id");
    }
}
