package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a birthday: whose it is and the greeting sms. */
public class DataFestival4BirBean extends DataBaseBean {
    public long[] advances = new long[0];
    public int isLeapMonth;
    public String cover = "";
    public RoleItem role;
    public ArrayList<PeopleItem> peoples = new ArrayList<>();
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
            JSONArray peoplesArray = new JSONArray();
            for (PeopleItem item : peoples) {
                peoplesArray.put(item.toJsonObject());
            }
            json.put("peoples", peoplesArray);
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
        JSONArray peoplesArray = json.optJSONArray("peoples");
        for (int i = 0; peoplesArray != null && i < peoplesArray.length(); i++) {
            PeopleItem item = new PeopleItem();
            item.parse(peoplesArray.optJSONObject(i));
            peoples.add(item);
        }
        is_sms = json.optInt("is_sms");
        sms = json.optString("sms");
    }
}
