/*
 * Splits JSON handling into two hooks: toJsonObject builds a fresh object and lets putJson fill
 * it, while json2DataBean parses the text and hands the object to parse. The static helpers write
 * and read the "medias", "peoples" and "advances" keys in one shape for every subclass that uses
 * them.
 */
package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A data bean whose keys are written by putJson and read by parse, with the keys that several beans share. */
public abstract class DataJsonBean extends DataBaseBean {

    protected abstract void putJson(JSONObject json) throws JSONException;

    public abstract void parse(JSONObject json);

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // If a put throws, the error is logged and the object is returned holding only the
            // keys written before the failure.
            putJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void json2DataBean(String jsonStr) {
        // Null or empty text returns at once and leaves every field as it was; malformed text is
        // logged and also leaves the fields unchanged.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            parse(new JSONObject(jsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void putMedias(JSONObject json, ArrayList<MediaItem> medias) throws JSONException {
        JSONArray mediasArray = new JSONArray();
        for (MediaItem item : medias) {
            mediasArray.put(item.toJsonObject());
        }
        json.put("medias", mediasArray);
    }

    static void parseMedias(JSONObject json, ArrayList<MediaItem> medias) {
        // The target list is cleared first, so a reused bean holds exactly the parsed items, and a
        // missing "medias" key leaves the list empty.
        medias.clear();
        JSONArray mediasArray = json.optJSONArray("medias");
        for (int i = 0; mediasArray != null && i < mediasArray.length(); i++) {
            MediaItem item = new MediaItem();
            item.parse(mediasArray.optJSONObject(i));
            medias.add(item);
        }
    }

    static void putPeoples(JSONObject json, ArrayList<PeopleItem> peoples) throws JSONException {
        JSONArray peoplesArray = new JSONArray();
        for (PeopleItem item : peoples) {
            peoplesArray.put(item.toJsonObject());
        }
        json.put("peoples", peoplesArray);
    }

    static void parsePeoples(JSONObject json, ArrayList<PeopleItem> peoples) {
        // Same clear-then-fill rule as for medias, applied to the "peoples" array.
        peoples.clear();
        JSONArray peoplesArray = json.optJSONArray("peoples");
        for (int i = 0; peoplesArray != null && i < peoplesArray.length(); i++) {
            PeopleItem item = new PeopleItem();
            item.parse(peoplesArray.optJSONObject(i));
            peoples.add(item);
        }
    }

    static void putAdvances(JSONObject json, long[] advances) throws JSONException {
        JSONArray advancesArray = new JSONArray();
        for (long value : advances) {
            advancesArray.put(value);
        }
        json.put("advances", advancesArray);
    }

    static long[] parseAdvances(JSONObject json) {
        JSONArray advancesArray = json.optJSONArray("advances");
        // The array is sized from the JSON: [600, 3600] gives {600, 3600}, a missing key gives a
        // zero-length array, and entries that are not numbers read as 0.
        long[] advances = new long[advancesArray == null ? 0 : advancesArray.length()];
        for (int i = 0; i < advances.length; i++) {
            advances[i] = advancesArray.optLong(i);
        }
        return advances;
    }
}
