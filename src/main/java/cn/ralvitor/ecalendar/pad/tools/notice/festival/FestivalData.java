/*
 * Parses a festival detail JSON body into a display name (disp_name), area, type and a list of
 * FestivalCard. An empty or null body returns null. If the root is not valid JSON, the exception
 * is caught and null is returned. Null or non-object card entries are skipped.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FestivalData {
    public String name;
    public int area;
    public int type;
    public ArrayList<FestivalCard> cards = new ArrayList<>();

    public static FestivalData parse(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        FestivalData instance = null;
        try {
            JSONObject root = new JSONObject(body);
            instance = new FestivalData();
            instance.name = root.optString("disp_name");
            instance.area = root.optInt("area");
            instance.type = root.optInt("type");

            // getJSONArray throws when "cards" is missing or not an array. The catch then returns
            // the instance with name, area and type filled and no cards.
            JSONArray cards = root.getJSONArray("cards");
            if (cards != null) {
                for (int i = 0; i < cards.length(); i++) {
                    JSONObject card = cards.optJSONObject(i);
                    FestivalCard cardBean = FestivalCard.fromJson(card);
                    if (cardBean != null) {
                        instance.cards.add(cardBean);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return instance;
    }
}
