package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a note (line type 1). */
public class DataNoteBean extends DataBaseBean {
    public String city = "";
    public String weather = "";
    public String templ = "";
    public String temph = "";
    public String note_bg = "";
    public ArrayList<MediaItem> medias = new ArrayList<>();

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("city", city);
            json.put("weather", weather);
            json.put("templ", templ);
            json.put("temph", temph);
            json.put("note_bg", note_bg);
            JSONArray mediasArray = new JSONArray();
            for (MediaItem item : medias) {
                mediasArray.put(item.toJsonObject());
            }
            json.put("medias", mediasArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void json2DataBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            parse(new JSONObject(jsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parse(JSONObject json) {
        city = json.optString("city");
        weather = json.optString("weather");
        templ = json.optString("templ");
        temph = json.optString("temph");
        note_bg = json.optString("note_bg");
        medias.clear();
        JSONArray mediasArray = json.optJSONArray("medias");
        for (int i = 0; mediasArray != null && i < mediasArray.length(); i++) {
            MediaItem item = new MediaItem();
            item.parse(mediasArray.optJSONObject(i));
            medias.add(item);
        }
    }
}
