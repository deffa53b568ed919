package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a flight reminder: flight number, departure and destination. */
public class DataFlightBean extends DataBaseBean {
    public String fight = "";
    public String from = "";
    public String dst = "";

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("fight", fight);
            json.put("from", from);
            json.put("dst", dst);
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
        fight = json.optString("fight");
        from = json.optString("from");
        dst = json.optString("dst");
    }
}
