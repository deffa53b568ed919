package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// Serialized under the JSON keys "a" and "b".
public class LifeRecordJson {
    @SerializedName("a")
    public ArrayList<LifeItem.DislikeItem> items;
    @SerializedName("b")
    public String title;

    /**
     * Returns null when parsing throws, and the error is only printed. Gson also gives null for
     * null or empty input.
     */
    public static LifeRecordJson fromJson(String json) {
        LifeRecordJson lifeRecordJson = null;
        try {
            Gson gson = new Gson();
            lifeRecordJson = gson.fromJson(json, LifeRecordJson.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lifeRecordJson;
    }

    /**
     * The output uses the same short keys, so fromJson can read it back.
     */
    public static String toJson(LifeRecordJson json) {
        Gson gson = new Gson();
        return gson.toJson(json);
    }
}
