package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a task (line type 3); nDate is its end time. */
public class DataTaskBean extends DataBaseBean {
    public ArrayList<PeopleItem> peoples = new ArrayList<>();
    public PlaceItem place;
    public boolean isAllDayTask;
    public ArrayList<MediaItem> medias = new ArrayList<>();
    public ReferItem refer;
    public long[] advances = new long[0];
    public int color;
    public DateItem nDate;

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            JSONArray peoplesArray = new JSONArray();
            for (PeopleItem item : peoples) {
                peoplesArray.put(item.toJsonObject());
            }
            json.put("peoples", peoplesArray);
            if (place != null) {
                json.put("place", place.toJsonObject());
            }
            json.put("isAllDayTask", isAllDayTask);
            JSONArray mediasArray = new JSONArray();
            for (MediaItem item : medias) {
                mediasArray.put(item.toJsonObject());
            }
            json.put("medias", mediasArray);
            if (refer != null) {
                json.put("refer", refer.toJsonObject());
            }
            JSONArray advancesArray = new JSONArray();
            for (long value : advances) {
                advancesArray.put(value);
            }
            json.put("advances", advancesArray);
            json.put("color", color);
            if (nDate != null) {
                json.put("nDate", nDate.toJsonObject());
            }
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
        isAllDayTask = json.optBoolean("isAllDayTask");
        medias.clear();
        JSONArray mediasArray = json.optJSONArray("medias");
        for (int i = 0; mediasArray != null && i < mediasArray.length(); i++) {
            MediaItem item = new MediaItem();
            item.parse(mediasArray.optJSONObject(i));
            medias.add(item);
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
        JSONObject nDateJson = json.optJSONObject("nDate");
        if (nDateJson != null) {
            nDate = new DateItem();
            nDate.parse(nDateJson);
        }
    }
}
