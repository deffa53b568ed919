/*
 * Holds a poll alarm's type and time and converts them to and from a JSON object with the keys
 * poll_type and poll_time. toJsonObject and getDataStr build the same object, one returned as an
 * object and one as a string, and json2DataBean reads that string form back.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataBaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PollConfigBean extends DataBaseBean {

    public int pollType = 0;
    /**
     * Default time, kept when json2DataBean gets an empty string.
     */
    public int pollTime = 450;

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("poll_type", pollType);
            jsonObject.put("poll_time", pollTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String getDataStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("poll_type", pollType);
            object.put("poll_time", pollTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public void json2DataBean(String jsonStr) {
        try {
            // Empty input returns early and leaves both fields at their current values.
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            JSONObject object = new JSONObject(jsonStr);
            // optInt gives 0 for a missing key, so JSON without poll_time replaces the default 450
            // with 0. Malformed JSON is caught and leaves both fields unchanged.
            pollType = object.optInt("poll_type");
            pollTime = object.optInt("poll_time");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
