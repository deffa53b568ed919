package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a reminder that rings several times a day: minutes of the day, comma separated. */
public class DataMoreTimesBean extends DataJsonBean {
    public String times = "";

    protected void putJson(JSONObject json) throws JSONException {
        json.put("times", times);
    }

    public void parse(JSONObject json) {
        times = json.optString("times");
    }
}
