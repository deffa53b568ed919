package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a record (line type 8), which also carries the parts of notes, tasks and notices. */
public class DataRecordBean extends DataBaseBean {
    public String city = "";
    public String weather = "";
    public String templ = "";
    public String temph = "";
    public String note_bg = "";
    public ArrayList<MediaItem> medias = new ArrayList<>();
    public ArrayList<PeopleItem> peoples = new ArrayList<>();
    public PlaceItem place = new PlaceItem();
    public ReferItem refer;
    public long[] advances = new long[0];
    public int color;
    public int is_allday;
    public long end_date;
    public long stop_date;
    public long last_happen_date;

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
            JSONArray peoplesArray = new JSONArray();
            for (PeopleItem item : peoples) {
                peoplesArray.put(item.toJsonObject());
            }
            json.put("peoples", peoplesArray);
            if (place != null) {
                json.put("place", place.toJsonObject());
            }
            if (refer != null) {
                json.put("refer", refer.toJsonObject());
            }
            JSONArray advancesArray = new JSONArray();
            for (long value : advances) {
                advancesArray.put(value);
            }
            json.put("advances", advancesArray);
            json.put("color", color);
            json.put("is_allday", is_allday);
            json.put("end_date", end_date);
            json.put("stop_date", stop_date);
            json.put("last_happen_date", last_happen_date);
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
        peoples.clear();
        JSONArray peoplesArray = json.optJSONArray("peoples");
        for (int i = 0; peoplesArray != null && i < peoplesArray.length(); i++) {
            PeopleItem item = new PeopleItem();
            item.parse(peoplesArray.optJSONObject(i));
            peoples.add(item);
        }
        JSONObject placeJson = json.optJSONObject("place");
        if (placeJson != null) {
            place = new PlaceItem();
            place.parse(placeJson);
        }
        JSONObject referJson = json.optJSONObject("refer");
        if (referJson != null) {
            refer = new ReferItem();
            refer.parse(referJson);
        }
        JSONArray advancesArray = json.optJSONArray("advances");
        advances = new long[advancesArray == null ? 0 : advancesArray.length()];
        for (int i = 0; i < advances.length; i++) {
            advances[i] = advancesArray.optLong(i);
        }
        color = json.optInt("color");
        is_allday = json.optInt("is_allday");
        end_date = json.optLong("end_date");
        stop_date = json.optLong("stop_date");
        last_happen_date = json.optLong("last_happen_date");
    }
}
