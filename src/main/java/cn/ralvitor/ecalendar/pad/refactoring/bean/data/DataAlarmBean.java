/*
 * Reads and writes the data JSON of an alarm and keeps the polling days as a list of
 * PollConfigBean, written under "polls".
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import cn.ralvitor.ecalendar.pad.tools.alarm.PollConfigBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of an alarm: snooze interval in seconds, holiday skipping and polling days. */
public class DataAlarmBean extends DataJsonBean {
    public int is_polling;
    public int interval;
    public int skip_holiday;
    public int custom_skip_holidays;
    public String cover = "";
    public ArrayList<PollConfigBean> pollAlarmBeans = new ArrayList<>();

    protected void putJson(JSONObject json) throws JSONException {
        json.put("is_polling", is_polling);
        json.put("interval", interval);
        json.put("skip_holiday", skip_holiday);
        json.put("custom_skip_holidays", custom_skip_holidays);
        json.put("cover", cover);
        JSONArray pollArray = new JSONArray();
        for (PollConfigBean poll : pollAlarmBeans) {
            // Each poll is stored as a nested JSON object, not as a string.
            pollArray.put(poll.toJsonObject());
        }
        json.put("polls", pollArray);
    }

    public void parse(JSONObject json) {
        // Missing number keys read as 0 and a missing cover as an empty string.
        is_polling = json.optInt("is_polling");
        interval = json.optInt("interval");
        skip_holiday = json.optInt("skip_holiday");
        custom_skip_holidays = json.optInt("custom_skip_holidays");
        cover = json.optString("cover");
        // The list is cleared first, so parsing into a reused bean replaces the polls instead of
        // appending to them; a missing "polls" key leaves the list empty.
        pollAlarmBeans.clear();
        JSONArray pollArray = json.optJSONArray("polls");
        for (int i = 0; pollArray != null && i < pollArray.length(); i++) {
            PollConfigBean poll = new PollConfigBean();
            // optString gives the nested object's JSON text, which PollConfigBean then parses
            // itself.
            poll.json2DataBean(pollArray.optString(i));
            pollAlarmBeans.add(poll);
        }
    }
}
