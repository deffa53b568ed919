package cn.ralvitor.ecalendar.pad.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A diary note: the table row plus its data JSON, which holds the city and weather of the day, the
 * paper background and the pictures and recordings. Deleted media stay listed until synced.
 */
public class EcalendarTableNoteBook extends EcalendarTableDataBean {
    public String city = "";
    public String weather = "";
    public String highTemp = "";
    public String lowTemp = "";
    public String noteBg = "";
    public ArrayList<MediaBean> images = new ArrayList<>();
    public ArrayList<MediaBean> audios = new ArrayList<>();
    public ArrayList<MediaBean> mediaList = new ArrayList<>();
    public ArrayList<MediaBean> deletedImages = new ArrayList<>();
    public ArrayList<MediaBean> deletedVoices = new ArrayList<>();
    /** Where the note came from, e.g. a fortune result; the editor's loader reads the note column (the title) into it. */
    public String source = "";

    public String cityKey = "";
    public String dataKey = "";
    public String dataText = "";
    public int dateFlag;
    public int dateMode;
    public int dateOffset;
    public int dateStyle;
    public long endTime;
    public int isTop;
    public int level;
    public boolean location;
    public long modifiedTime;
    public String paperId = "";
    public int priority;
    public int sortOrder;
    public int subFlag;
    public String weatherDesc = "";
    public String weatherType = "";

    private static JSONArray toArray(ArrayList<MediaBean> list) {
        JSONArray array = new JSONArray();
        for (MediaBean bean : list) {
            array.put(bean.toJsonObject());
        }
        return array;
    }

    private static void readArray(JSONArray array, ArrayList<MediaBean> list) {
        list.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            MediaBean bean = new MediaBean();
            bean.parse(array.optJSONObject(i));
            list.add(bean);
        }
    }

    /** The data JSON: city, weather, templ/temph, note_bg, pictures, recordings and other media. */
    public String buildData() {
        JSONObject json = new JSONObject();
        try {
            json.put("city", city);
            json.put("weather", weather);
            json.put("templ", lowTemp);
            json.put("temph", highTemp);
            json.put("note_bg", noteBg);
            json.put("images", toArray(images));
            json.put("audios", toArray(audios));
            json.put("medias", toArray(mediaList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void parseDataJson(String strJson) {
        if (TextUtils.isEmpty(strJson)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(strJson);
            city = json.optString("city");
            weather = json.optString("weather");
            lowTemp = json.optString("templ");
            highTemp = json.optString("temph");
            noteBg = json.optString("note_bg");
            readArray(json.optJSONArray("images"), images);
            readArray(json.optJSONArray("audios"), audios);
            readArray(json.optJSONArray("medias"), mediaList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The note as its row holds it, where the list, detail, widget and editor read it: the body (content) in the title
     * column and the title in the note column. The draft is kept in this form too.
     */
    @Override
    public String toJson() {
        try {
            JSONObject json = new JSONObject(super.toJson());
            json.put("title", content);
            json.put("note", title);
            return json.toString();
        } catch (JSONException e) {
            return super.toJson();
        }
    }

    /** A note from its row form (toJson), with its data parsed. */
    @Override
    public void parseJson(String jsonText) throws JSONException {
        super.parseJson(jsonText);
        content = title;
        title = note;
        parseData(data);
    }

    /** The title on one line, cut to 60 characters plus "..." like the other list titles. */
    public String formatTitle(String title) {
        String text = title.replace("\n", " ");
        return text.length() > 60 ? text.substring(0, 60) + "..." : text;
    }

    /** The extra data column: where the note came from. */
    public String buildExtraData() {
        JSONObject json = new JSONObject();
        try {
            json.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
