/*
 * When run, asks the festival detail activity's peacockManager for ads matching the festival's
 * subCatId and parses any non-empty reply with AdParser. It then posts the first parsed ad to the
 * activity's handler as message 1000.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;

class AdFetchRunnable implements Runnable {
    final FestivalDetailActivity activity;

    AdFetchRunnable(FestivalDetailActivity festivalDetailActivity) {
        this.activity=festivalDetailActivity;
    }

    @Override
    public void run() {
        AdParser adDexBean = null;
        String ad = activity.peacockManager.getUgcADFromNet(activity.activity, 5, "", activity.festival.subCatId);
        if (!TextUtils.isEmpty(ad)) {
            adDexBean = AdParser.parseAdList(ad, activity.prefs);
        }
        // Nothing is posted when the reply is empty, fails to parse or holds no ads.
        if (adDexBean != null && adDexBean.adList.size() > 0) {
            AdDexBean adBean = adDexBean.adList.get(0);
            activity.handler.obtainMessage(1000, adBean).sendToTarget();
        }
    }
}
