/*
 * Reads and writes the flight data JSON as three strings under keys named like the fields; parse
 * reads each one back as an empty string when it is missing.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a flight reminder: flight number, departure and destination. */
public class DataFlightBean extends DataJsonBean {
    public String fight = "";
    public String from = "";
    public String dst = "";

    protected void putJson(JSONObject json) throws JSONException {
        json.put("fight", fight);
        json.put("from", from);
        json.put("dst", dst);
    }

    public void parse(JSONObject json) {
        fight = json.optString("fight");
        from = json.optString("from");
        dst = json.optString("dst");
    }
}
