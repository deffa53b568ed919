/*
 * Turns the JSON array text of one ad position into an AdConfig with one AdBean per element,
 * copying each element's keys into the bean field of the same meaning. parse is the only way one
 * is built here, and a non-null result always has a non-null ads list.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.SettingsManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The ads of one ad position, read from the ad JSON array of the older ad interface. */
public class AdConfig {
    public ArrayList<AdBean> ads = new ArrayList<>();

    /**
     * Null for empty text. Ads read before a broken element are kept, the same way AdParser reads
     * the newer list.
     */
    public static AdConfig parse(String string, SettingsManager settings) {
        // Only null or empty text gives null; the text "[]" gives a config whose ads list is
        // empty, so callers must handle both cases.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        AdConfig result = new AdConfig();
        try {
            JSONArray array = new JSONArray(string);
            // getJSONObject throws on an element that is not an object, which ends the loop. For
            // example, with [{..},{..},5,{..}] the first two ads stay and the fourth is never
            // read.
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                AdBean ad = new AdBean();
                ad.id = o.optLong("id");
                ad.dexId = o.optString("dexid");
                ad.key = o.optString("key");
                ad.actionUrl = o.optString("actionUrl");
                ad.actionTitle = o.optString("actionTitle");
                ad.desc = o.optString("desc");
                ad.title = o.optString("title");
                ad.iconUrl = o.optString("iconUrl");
                ad.imageUrl = o.optString("imageUrl");
                ad.viewedIconUrl = o.optString("viewedIconUrl");
                ad.badgeText = o.optString("badgeText");
                ad.actionType = o.optString("actionType");
                ad.npath = o.optString("npath");
                ad.returnType = o.optString("returnType");
                ad.postId = o.optInt("postId");
                ad.requireUserid = o.optInt("requireUserid");
                ad.innerType = o.optString("innerType");
                ad.isAnchor = o.optInt("is_anchor");
                ad.startTime = o.optLong("startTime");
                ad.stopTime = o.optLong("stopTime");
                // A missing flag defaults to 1, so an ad without the key counts as switched on;
                // AdBean.isDisabled only tests flag 0.
                ad.flag = o.optInt("flag", 1);
                ad.extra = o.optString("extra");
                result.ads.add(ad);
            }
        } catch (JSONException e) {
            // Text that is not a JSON array still returns a non-null AdConfig, with an empty list.
            e.printStackTrace();
        }
        return result;
    }
}
