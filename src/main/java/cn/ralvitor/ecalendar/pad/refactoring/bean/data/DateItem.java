/*
 * Holds a calendar date and time as five ints and copies them to and from a flat JSON object with
 * the same key names.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import org.json.JSONException;
import org.json.JSONObject;

/** A date and time; month is 1-based. */
public class DateItem {
    public int year;
    public int month;
    public int date;
    public int hour;
    public int minute;

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("year", year);
            json.put("month", month);
            json.put("date", date);
            json.put("hour", hour);
            json.put("minute", minute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void parse(JSONObject json) {
        // Each missing key reads as 0, so an empty object gives year 0 and month 0, the latter
        // outside the 1-based month range.
        year = json.optInt("year");
        month = json.optInt("month");
        date = json.optInt("date");
        hour = json.optInt("hour");
        minute = json.optInt("minute");
    }
}
