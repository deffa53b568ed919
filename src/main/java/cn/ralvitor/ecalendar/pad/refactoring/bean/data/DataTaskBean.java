/*
 * Reads and writes the task data JSON: people, place, media, reference, advances and color, plus
 * an end date as a nested DateItem.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a task (line type 3); nDate is its end time. */
public class DataTaskBean extends DataJsonBean {
    public ArrayList<PeopleItem> peoples = new ArrayList<>();
    public PlaceItem place;
    public boolean isAllDayTask;
    public ArrayList<MediaItem> medias = new ArrayList<>();
    public ReferItem refer;
    public long[] advances = new long[0];
    public int color;
    public DateItem nDate;

    protected void putJson(JSONObject json) throws JSONException {
        putPeoples(json, peoples);
        // place, refer and nDate start null and are only written when set, so their keys may be
        // absent.
        if (place != null) {
            json.put("place", place.toJsonObject());
        }
        json.put("isAllDayTask", isAllDayTask);
        putMedias(json, medias);
        if (refer != null) {
            json.put("refer", refer.toJsonObject());
        }
        putAdvances(json, advances);
        json.put("color", color);
        if (nDate != null) {
            // nDate becomes a nested object with year, month, date, hour and minute keys.
            json.put("nDate", nDate.toJsonObject());
        }
    }

    public void parse(JSONObject json) {
        parsePeoples(json, peoples);
        JSONObject placeJson = json.optJSONObject("place");
        if (placeJson != null) {
            place = new PlaceItem();
            place.parse(placeJson);
        }
        // optBoolean also accepts the strings "true" and "false"; any other value reads as false.
        isAllDayTask = json.optBoolean("isAllDayTask");
        parseMedias(json, medias);
        JSONObject referJson = json.optJSONObject("refer");
        if (referJson != null) {
            refer = new ReferItem();
            refer.parse(referJson);
        }
        advances = parseAdvances(json);
        color = json.optInt("color");
        // A missing "nDate" keeps the current value, which is null for a new bean.
        JSONObject nDateJson = json.optJSONObject("nDate");
        if (nDateJson != null) {
            nDate = new DateItem();
            nDate.parse(nDateJson);
        }
    }
}
