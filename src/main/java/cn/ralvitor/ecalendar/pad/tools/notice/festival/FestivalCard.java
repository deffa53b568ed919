/*
 * Holds one card of festival detail: a title, a list of FestivalTag pairs and a list of text
 * paragraphs, filled from a JSON object by fromJson. Lists start empty, so a missing array leaves
 * an empty list rather than null.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FestivalCard {
    public String title = "";
    public ArrayList<FestivalTag> tags = new ArrayList<>();
    public ArrayList<String> details = new ArrayList<>();

    /**
     * Returns null only for a null object. A missing "title" gives "" through optString.
     */
    public static FestivalCard fromJson(JSONObject item) {
        if (item == null) {
            return null;
        }

        FestivalCard instance = new FestivalCard();
        instance.title = item.optString("title");

        JSONArray tags = item.optJSONArray("tags");
        if (tags != null) {
            for (int i = 0; i < tags.length(); i++) {
                // An entry that is not an object gives null here, FestivalTag.fromJson then
                // returns null, and the entry is skipped.
                JSONObject tagItem = tags.optJSONObject(i);
                FestivalTag tagBean = FestivalTag.fromJson(tagItem);
                if (tagBean != null) {
                    instance.tags.add(tagBean);
                }
            }
        }

        JSONArray details = item.optJSONArray("detail");
        if (details != null) {
            for (int i = 0; i < details.length(); i++) {
                // Only zero-length strings are dropped. A whitespace-only paragraph is kept and
                // later trimmed to nothing by the renderers.
                if (!TextUtils.isEmpty(details.optString(i))) {
                    instance.details.add(details.optString(i));
                }
            }
        }

        return instance;
    }
}
