/*
 * Parses a paged wish-list JSON reply into public header fields and a list of WishData;
 * WishingRecommendManager.loadWishList uses it.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WishListResult {
    public String desc;
    public int status;
    public int version;
    public int total;
    public int page;

    public ArrayList<WishData> items = new ArrayList<WishData>();

    public static WishListResult parse(String json) {
        WishListResult result = null;
        // Null or empty input, or text that is not a JSON object, returns null; missing fields
        // default to "" for desc and 0 for the numbers.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);

                result = new WishListResult();
                result.desc = obj.optString("desc");
                result.status = obj.optInt("status");
                result.version = obj.optInt("version");
                result.total = obj.optInt("total");
                result.page = obj.optInt("page");

                JSONArray dataObj = obj.optJSONArray("data");
                if (dataObj != null) {
                    for (int i = 0; i < dataObj.length(); i++) {
                        // Entries for which WishData.fromJson returns null are skipped, so items
                        // can be shorter than the data array.
                        WishData o = WishData.fromJson(dataObj.optJSONObject(i));
                        if (o != null) {
                            result.items.add(o);
                        }
                    }
                }
            } catch (Exception e) {
                // Because result is already assigned by now, an exception after the object is
                // created still returns the partly filled result rather than null.
                e.printStackTrace();
            }
        }
        return result;
    }
}
