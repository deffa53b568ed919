/*
 * Turns a JSON array string of ad entries into AdDexBean objects held in adList. Each known key is
 * copied onto the matching field, and canShow is derived from the user's CalendarPreferences. Keys
 * such as adId and shieldVip come from the nested extJson string rather than the top level. A
 * JSONException logs its message and ends the loop, but entries added before it stay in the
 * returned list.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.text.TextUtils;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdParser {
    public ArrayList<AdDexBean> adList = new ArrayList<AdDexBean>();

    /**
     * Returns null for a null or empty string, otherwise always a non-null AdParser. Both "[]" and
     * text that is not a JSON array give an empty adList, the latter after logging.
     */
    public static AdParser parseAdList(String string, CalendarPreferences s) {
        if (!TextUtils.isEmpty(string)) {
            AdParser result = new AdParser();
            try {
                JSONArray j = new JSONArray(string);
                int count = j.length();
                if (count > 0) {
                    result.adList = new ArrayList<AdDexBean>();
                }
                for (int i = 0; i < count; i++) {
                    JSONObject o = j.getJSONObject(i);
                    AdDexBean ad = new AdDexBean();
                    ad.id = o.optLong("id");
                    ad.dexId = o.optString("dexid");
                    ad.key = o.optString("key");
                    ad.actionUrl = o.optString("actionUrl");
                    ad.actionTitle = o.optString("actionTitle");
                    ad.desc = o.optString("desc");
                    ad.title = o.optString("title");
                    ad.iconUrl = o.optString("iconUrl");
                    ad.actionType = o.optString("actionType");
                    ad.npath = o.optString("npath");
                    ad.returnType = o.optString("returnType");
                    ad.postId = o.optInt("postId");
                    ad.requireUserid = o.optInt("requireUserid");
                    ad.redRemindTime = o.optLong("redRemindTime");
                    // has is checked so that an absent inbox becomes 1, where optInt alone would
                    // give 0.
                    if (o.has("inbox")) {
                        ad.inbox = o.optInt("inbox");
                    } else {
                        ad.inbox = 1;
                    }
                    ad.innerType = o.optString("innerType");
                    ad.isHot = o.optInt("isHot");
                    ad.keyName = o.optString("keyName");
                    ad.banner = o.optString("banner");
                    ad.sdkType = o.optString("sdk_type");
                    ad.callbackData = o.optString("callbackData");
                    ad.isAnchor = o.optInt("is_anchor");
                    ad.advertiser = o.optString("advertiser");
                    ad.postShare = o.optString("postShare");
                    ad.bannerCArc = o.optString("bannerCArc");
                    ad.bannerCBut = o.optString("bannerCBut");
                    ad.limitTime = o.optLong("limitTime", 0);
                    ad.limitView = o.optInt("limitView", 0);
                    ad.music = o.optString("music");
                    ad.delayTime = o.optLong("delayTime", 0);
                    ad.startTime = o.optLong("startTime");
                    // optLong returns 0 when stopTime is missing, replacing the bean's
                    // Long.MAX_VALUE default.
                    ad.stopTime = o.optLong("stopTime");
                    ad.category = o.optString("category");
                    ad.fixOrder = o.optInt("fixOrder");
                    ad.shape = o.optString("shape");
                    ad.musicName = o.optString("musicName");
                    ad.musicSinger = o.optString("musicSinger");
                    ad.musicUrlAction = o.optString("musicUrlAction");
                    ad.musicFrom = o.optString("musicFrom");
                    ad.shapeJson = o.optString("shapeJson");
                    ad.musicSourceUrl = o.optString("musicSourceUrl");
                    ad.images = o.optString("images");
                    ad.totalPage = o.optInt("totalPage");
                    ad.pageSize = o.optInt("page_size");
                    ad.viewOther = o.optString("viewOther");
                    ad.clickOther = o.optString("clickOther");
                    ad.dspDownload = o.optString("dspDownload");
                    // flag falls back to 1 when absent, the same value as the bean default.
                    ad.flag = o.optInt("flag", 1);
                    ad.subtitle = o.optString("subtitle");
                    ad.extJson = o.optString("extJson");
                    ad.order = o.optInt("order");
                    ad.domain = o.optString("domain");
                    // optString returns an empty string rather than null for a missing key, so
                    // equals is safe to call here. Only native entries with npath "17" take the
                    // games setting.
                    if (ad.returnType.equals("native")
                            && ad.npath.equals("17")) {
                        ad.canShow = s.isGamesEnabled();
                    } else {
                        // Before redRemindTime, compared against currentTimeMillis, the entry is
                        // hidden whatever the preferences say. For example, a redRemindTime one
                        // hour ahead gives canShow false until that hour has passed.
                        if (System.currentTimeMillis() < ad.redRemindTime) {
                            ad.canShow = false;
                        } else {
                            ad.canShow = s.isAdShown(ad.id);
                        }
                    }
                    // A malformed extJson throws here, which stops the loop and drops this entry
                    // and every later one. shieldVip falls back to 1 when the key is absent.
                    if (!StringUtils.isBlank(ad.extJson)) {
                        JSONObject json = new JSONObject(ad.extJson);
                        ad.backupSdk = json.optString("backupSdk");
                        ad.adId = json.optString("adId");
                        ad.backupAdId = json.optString("backupAdId");
                        ad.shieldVip = json.optInt("shieldVip", 1);
                    }
                    result.adList.add(ad);
                }
            } catch (JSONException e) {
                Logger.error(e.getMessage());
            }

            return result;
        } else {
            return null;
        }
    }
}
