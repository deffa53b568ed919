/*
 * Reads and writes the festival data JSON: advance offsets through the shared helpers, the leap
 * month flag and a cover.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a festival or memorial day. */
public class DataFestivalBean extends DataJsonBean {
    public long[] advances = new long[0];
    public int isLeapMonth;
    public String cover = "";

    protected void putJson(JSONObject json) throws JSONException {
        putAdvances(json, advances);
        json.put("isLeapMonth", isLeapMonth);
        json.put("cover", cover);
    }

    public void parse(JSONObject json) {
        // A missing "advances" key gives an empty array, never null.
        advances = parseAdvances(json);
        isLeapMonth = json.optInt("isLeapMonth");
        cover = json.optString("cover");
    }
}
