package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a birthday: whose it is and the greeting sms. */
public class DataFestival4BirBean extends DataBaseBean {
    public long[] advances = new long[0];
    public int isLeapMonth;
    public String cover = "";
    public RoleItem role = new RoleItem();
    public PeopleItem peoples = new PeopleItem();
    public int is_sms;
    public String sms = "";

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            JSONArray advancesArray = new JSONArray();
            for (long value : advances) {
                advancesArray.put(value);
            }
            json.put("advances", advancesArray);
            json.put("isLeapMonth", isLeapMonth);
            json.put("cover", cover);
            if (role != null) {
                json.put("role", role.toJsonObject());
            }
            json.put("peoples", peoples.toJsonObject());
            json.put("is_sms", is_sms);
            json.put("sms", sms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void json2DataBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            parse(new JSONObject(jsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parse(JSONObject json) {
        JSONArray advancesArray = json.optJSONArray("advances");
        advances = new long[advancesArray == null ? 0 : advancesArray.length()];
        for (int i = 0; i < advances.length; i++) {
            advances[i] = advancesArray.optLong(i);
        }
        isLeapMonth = json.optInt("isLeapMonth");
        cover = json.optString("cover");
        JSONObject roleJson = json.optJSONObject("role");
        if (roleJson != null) {
            role = new RoleItem();
            role.parse(roleJson);
        }
        peoples.clear();
        JSONObject peoplesJson = json.optJSONObject("peoples");
        if (peoplesJson != null) {
            peoples.parse(peoplesJson);
        }
        is_sms = json.optInt("is_sms");
        sms = json.optString("sms");
    }
}
