/*
 * Reads and writes the notice data JSON: the people array and an optional place.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a meeting, appointment or similar notice. */
public class DataNoticeBean extends DataJsonBean {
    public ArrayList<PeopleItem> peoples = new ArrayList<>();
    public PlaceItem place;

    protected void putJson(JSONObject json) throws JSONException {
        putPeoples(json, peoples);
        // place starts out null, so a notice without one has no "place" key at all.
        if (place != null) {
            json.put("place", place.toJsonObject());
        }
    }

    public void parse(JSONObject json) {
        parsePeoples(json, peoples);
        JSONObject placeJson = json.optJSONObject("place");
        // Without a "place" object the current place is kept, which is null for a new bean.
        if (placeJson != null) {
            place = new PlaceItem();
            place.parse(placeJson);
        }
    }
}
