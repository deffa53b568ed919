package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Data JSON of a meeting, appointment or similar notice. */
public class DataNoticeBean extends DataBaseBean {
    public ArrayList<PeopleItem> peoples = new ArrayList<>();
    public PlaceItem place;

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
    }
}
