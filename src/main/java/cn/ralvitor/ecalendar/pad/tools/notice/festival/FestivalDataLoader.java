/*
 * Loads festival cards on a background thread and reports the outcome through the activity's
 * handler. It first sends message 3, then parses the "festival_details" string from the supplied
 * JSON. If that yields no cards, it falls back to AlmanacManager's stored details for cacheKey.
 * Finally it sends 1 if activity.bannerHelper holds cards, or 2 otherwise. The handler reads the
 * result directly from activity.bannerHelper.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;

import org.json.JSONException;
import org.json.JSONObject;

class FestivalDataLoader implements Runnable {
    final FestivalDetailWebActivity activity;
    final String json;
    final String cacheKey;

    FestivalDataLoader(FestivalDetailWebActivity activity, String json, String cacheKey) {
        this.activity = activity;
        this.json = json;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        // Message 3 shows the loading view before any parsing starts.
        activity.handler.sendEmptyMessage(3);

        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                String bannerJson = "";
                if (obj.has("festival_details")) {
                    bannerJson = obj.optString("festival_details");
                }

                if (!TextUtils.isEmpty(bannerJson)) {
                    activity.bannerHelper = FestivalData.parse(bannerJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The fallback also runs when parsing produced a FestivalData with zero cards, not only
        // when it returned null.
        if (activity.bannerHelper == null || activity.bannerHelper.cards.size() <= 0) {
            String jsonValue = AlmanacManager.getInstance(activity.activity).getFestivalDetails(cacheKey);
            if (!TextUtils.isEmpty(jsonValue)) {
                activity.bannerHelper = FestivalData.parse(jsonValue);
            }
        }

        if (activity.bannerHelper != null && activity.bannerHelper.cards.size() > 0) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
