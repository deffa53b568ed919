/*
 * Parses one page of a wish feed from JSON into paging fields, counts and WishData items. parse
 * returns null for empty text or text that is not a JSON object. Otherwise it returns a response
 * holding whatever was read before any error. The defaults of 1 for pageIndex and totalPage hold
 * only when the reply has no data object.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WishPageResponse {
    public String description;
    public boolean hasMore;
    public long newWishCreateTime;
    public int pageIndex = 1;
    public int status;
    public int total;
    public int totalPage = 1;
    public int version;
    public ArrayList<WishData> wishes = new ArrayList<>();

    public static WishPageResponse parse(String json) {
        // Null or empty json returns null before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        WishPageResponse response = null;
        try {
            JSONObject jobj = new JSONObject(json);
            WishPageResponse result = new WishPageResponse();
            try {
                result.description = jobj.optString("desc");
                result.status = jobj.optInt("status");
                result.version = jobj.optInt("version");
                JSONObject dataObj = jobj.optJSONObject("data");
                if (dataObj != null) {
                    result.total = dataObj.optInt("total");
                    // With data present, optInt overwrites both paging fields, so a missing key
                    // becomes 0 rather than 1.
                    result.pageIndex = dataObj.optInt("pageIndex");
                    result.totalPage = dataObj.optInt("totalPage");
                    result.hasMore = dataObj.optBoolean("has_more");
                    // optLong gives 0 when the key is absent.
                    result.newWishCreateTime = dataObj.optLong("new_wish_create_time");
                    JSONArray wishArr = dataObj.optJSONArray("wishes");
                    if (wishArr != null) {
                        for (int i = 0; i < wishArr.length(); i++) {
                            // Entries for which fromJson returns null are skipped, so the page can
                            // hold fewer wishes than the array.
                            WishData wish = WishData.fromJson(wishArr.optJSONObject(i));
                            if (wish != null) {
                                result.wishes.add(wish);
                            }
                        }
                    }
                }
                response = result;
            } catch (Exception e) {
                // An error partway through keeps the partly filled result, with the paging fields
                // and wishes read so far.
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
