/*
 * Holds a title/value pair read from JSON. Missing keys become "", and a null object returns null,
 * which FestivalCard.fromJson skips.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import org.json.JSONObject;

public class FestivalTag {
    public String title = "";
    public String value = "";

    public static FestivalTag fromJson(JSONObject item) {
        if (item == null) {
            return null;
        }

        FestivalTag instance = new FestivalTag();
        instance.title = item.optString("title");
        instance.value = item.optString("value");
        return instance;
    }
}
