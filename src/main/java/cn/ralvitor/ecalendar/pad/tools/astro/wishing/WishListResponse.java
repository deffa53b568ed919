/*
 * Parses a wish list JSON reply into status fields, a guide URL and WishData items. parse returns
 * null for empty text or text that is not a JSON object. Otherwise it returns a response holding
 * whatever was read before any error.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WishListResponse {
    public String description;
    public String guideUrl = "";
    public int status;
    public int version;
    public ArrayList<WishData> wishes = new ArrayList<>();

    public static WishListResponse parse(String json, boolean resetNewPraise) {
        // Null or empty json returns null before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        WishListResponse response = null;
        try {
            JSONObject jobj = new JSONObject(json);
            WishListResponse result = new WishListResponse();
            try {
                result.description = jobj.optString("desc");
                result.status = jobj.optInt("status");
                result.version = jobj.optInt("version");
                JSONObject dataObj = jobj.optJSONObject("data");
                // Without a data object, guideUrl keeps its field default and the wish list stays
                // empty.
                if (dataObj != null) {
                    result.guideUrl = dataObj.optString("guide_url");
                    JSONArray wishArr = dataObj.optJSONArray("wishes");
                    if (wishArr != null) {
                        for (int i = 0; i < wishArr.length(); i++) {
                            // Entries for which fromJson returns null are skipped, so the list can
                            // be shorter than the array.
                            WishData wish = WishData.fromJson(wishArr.optJSONObject(i));
                            if (wish != null) {
                                // With resetNewPraise set, each kept wish's newPraiseCount is
                                // cleared; for example, a parsed count of 5 becomes 0.
                                if (resetNewPraise) {
                                    wish.newPraiseCount = 0;
                                }
                                result.wishes.add(wish);
                            }
                        }
                    }
                }
                response = result;
            } catch (Exception e) {
                // An error partway through keeps the partly filled result, so callers may get
                // fewer wishes than the reply held.
                response = result;
                e.printStackTrace();
            }
        } catch (Exception e2) {
            // Text that does not parse as a JSON object leaves response null.
            e2.printStackTrace();
        }
        return response;
    }
}
