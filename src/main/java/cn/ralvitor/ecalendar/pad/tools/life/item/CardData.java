package cn.ralvitor.ecalendar.pad.tools.life.item;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

/** One server card: its id, its type and the feed items in its "list". */
public class CardData {
    public int cardId;
    public int cardType;
    public ArrayList<LifeItem> items = new ArrayList<>();

    /** Cached and fresh JSON are read the same way. */
    public void parse(JSONObject obj, boolean fromCache) {
        if (obj == null) {
            return;
        }
        cardId = obj.optInt("id");
        cardType = obj.optInt("card_type");
        items.clear();
        JSONArray list = obj.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            LifeItem item = new LifeItem();
            item.parse(list.optJSONObject(i));
            items.add(item);
        }
    }
}
