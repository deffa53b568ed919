/*
 * Builds the record data JSON on top of the note keys, adding people, place, reference, advances,
 * color, the all-day flag and three date fields to the same object.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a record (line type 8), which also carries the parts of notes, tasks and notices. */
public class DataRecordBean extends DataNoteBean {
    public ArrayList<PeopleItem> peoples = new ArrayList<>();
    public PlaceItem place = new PlaceItem();
    public ReferItem refer;
    public long[] advances = new long[0];
    public int color;
    public int is_allday;
    public long end_date;
    public long stop_date;
    public long last_happen_date;

    protected void putJson(JSONObject json) throws JSONException {
        // The note keys are written first into the same object, so both sets of keys sit side by
        // side at the top level.
        super.putJson(json);
        putPeoples(json, peoples);
        // place starts as an empty PlaceItem, so unlike in DataNoticeBean a "place" object is
        // written even when nothing was set.
        if (place != null) {
            json.put("place", place.toJsonObject());
        }
        if (refer != null) {
            json.put("refer", refer.toJsonObject());
        }
        putAdvances(json, advances);
        json.put("color", color);
        json.put("is_allday", is_allday);
        json.put("end_date", end_date);
        json.put("stop_date", stop_date);
        json.put("last_happen_date", last_happen_date);
    }

    public void parse(JSONObject json) {
        // The superclass reads the note keys, mirroring the order in putJson.
        super.parse(json);
        parsePeoples(json, peoples);
        JSONObject placeJson = json.optJSONObject("place");
        if (placeJson != null) {
            place = new PlaceItem();
            place.parse(placeJson);
        }
        JSONObject referJson = json.optJSONObject("refer");
        // Without a "refer" object the current reference is kept, which is null for a new bean.
        if (referJson != null) {
            refer = new ReferItem();
            refer.parse(referJson);
        }
        advances = parseAdvances(json);
        color = json.optInt("color");
        is_allday = json.optInt("is_allday");
        // Missing date keys read as 0.
        end_date = json.optLong("end_date");
        stop_date = json.optLong("stop_date");
        last_happen_date = json.optLong("last_happen_date");
    }
}
