package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a festival or memorial day. */
public class DataFestivalBean extends DataBaseBean {
    public long[] advances = new long[0];
    public int isLeapMonth;
    public String cover = "";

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
    }
}
