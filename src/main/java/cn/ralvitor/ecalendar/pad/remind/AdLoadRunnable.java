package cn.ralvitor.ecalendar.pad.remind;

import android.text.TextUtils;

import cn.psea.sdk.PeacockManager;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;

/**
 * Fetches the reminder page's ad (slot 5) and sends it as message 1004, which puts its banner on
 * the cover unless a cover is already shown.
 */
class AdLoadRunnable implements Runnable {
    final AlarmRemindActivity activity;
    final PeacockManager peacockManager;

    AdLoadRunnable(AlarmRemindActivity activity, PeacockManager peacockManager) {
        this.activity = activity;
        this.peacockManager = peacockManager;
    }

    @Override
    public void run() {
        String adJson = peacockManager.getCommonADJSONData(activity, 5, "");
        if (TextUtils.isEmpty(adJson)) {
            return;
        }
        AdParser parser = AdParser.parseAdList(adJson, CalendarPreferences.getInstance(activity.getApplicationContext()));
        if (parser != null && parser.adList.size() > 0) {
            AdDexBean ad = parser.adList.get(0);
            activity.handler.obtainMessage(1004, ad).sendToTarget();
        }
    }
}
