/*
 * Reads and writes the note data JSON: city and weather strings, two temperature strings, a
 * background and the media list. DataRecordBean builds on it.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a note (line type 1). */
public class DataNoteBean extends DataJsonBean {
    public String city = "";
    public String weather = "";
    public String templ = "";
    public String temph = "";
    public String note_bg = "";
    public ArrayList<MediaItem> medias = new ArrayList<>();

    protected void putJson(JSONObject json) throws JSONException {
        json.put("city", city);
        json.put("weather", weather);
        json.put("templ", templ);
        json.put("temph", temph);
        json.put("note_bg", note_bg);
        putMedias(json, medias);
    }

    public void parse(JSONObject json) {
        city = json.optString("city");
        weather = json.optString("weather");
        templ = json.optString("templ");
        temph = json.optString("temph");
        note_bg = json.optString("note_bg");
        // Media go through the shared helper, which replaces the list contents rather than adding
        // to them.
        parseMedias(json, medias);
    }
}
