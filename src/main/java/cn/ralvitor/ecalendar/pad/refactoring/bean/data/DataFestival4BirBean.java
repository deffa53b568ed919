/*
 * Reads and writes the birthday data JSON: reminder advances, the leap month flag, a cover, a role
 * and a single person object, next to the sms settings.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a birthday: whose it is and the greeting sms. */
public class DataFestival4BirBean extends DataJsonBean {
    public long[] advances = new long[0];
    public int isLeapMonth;
    public String cover = "";
    public RoleItem role = new RoleItem();
    public PeopleItem peoples = new PeopleItem();
    public int is_sms;
    public String sms = "";

    protected void putJson(JSONObject json) throws JSONException {
        putAdvances(json, advances);
        json.put("isLeapMonth", isLeapMonth);
        json.put("cover", cover);
        if (role != null) {
            json.put("role", role.toJsonObject());
        }
        // peoples here is one PeopleItem written as an object, not the array that putPeoples
        // writes for other beans.
        json.put("peoples", peoples.toJsonObject());
        json.put("is_sms", is_sms);
        json.put("sms", sms);
    }

    public void parse(JSONObject json) {
        advances = parseAdvances(json);
        isLeapMonth = json.optInt("isLeapMonth");
        cover = json.optString("cover");
        JSONObject roleJson = json.optJSONObject("role");
        // With no "role" object in the JSON, the bean keeps whatever role it already holds.
        if (roleJson != null) {
            role = new RoleItem();
            role.parse(roleJson);
        }
        // Clearing first matters when "peoples" is absent: the person then reads as empty instead
        // of keeping its previous values.
        peoples.clear();
        JSONObject peoplesJson = json.optJSONObject("peoples");
        if (peoplesJson != null) {
            peoples.parse(peoplesJson);
        }
        is_sms = json.optInt("is_sms");
        sms = json.optString("sms");
    }
}
