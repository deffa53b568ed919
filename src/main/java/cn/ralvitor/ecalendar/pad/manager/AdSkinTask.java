/*
 * Decides whether an ad-supplied background skin should be shown, prefetched or removed. It reads
 * the first ad of slot 11 "skin_theme" through the PeacockManager and works out a show window from
 * the ad's notice time and stop time. It then either applies an already-downloaded skin folder,
 * starts ThemeManager.downloadSkinAd, or calls restoreAdSkin. State is shared with the owning
 * ThemeManager through its settings and themeSettings. A change is announced by clearing the
 * cached background bitmap, setting MainActivity.needRefresh and posting SkinChangedEvent.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.SkinBean;
import cn.ralvitor.ecalendar.pad.bus.event.SkinChangedEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.psea.sdk.PeacockManager;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class AdSkinTask implements Runnable {
    final ThemeManager owner;
    final PeacockManager peacockManager;
    AdSkinTask(ThemeManager m,  PeacockManager p) {
        owner = m;
        peacockManager = p;
    }

    @Override
    public void run() {
        // Each of these cases ends in restoreAdSkin, so a withdrawn ad removes its skin: an empty
        // response, an unparsable or empty list, or a first ad without extra JSON.
        String adString = peacockManager.getCommonADJSONData(owner.context, 11, "skin_theme", false);
        MLog.d("adString-->" + adString);
        if (TextUtils.isEmpty(adString)) {
            owner.restoreAdSkin();
            return;
        }
        AdParser parser = AdParser.parseAdList(adString, owner.settings);
        if (parser == null || parser.adList.size() <= 0) {
            owner.restoreAdSkin();
            return;
        }
        AdDexBean adBean = parser.adList.get(0);
        if (adBean == null || TextUtils.isEmpty(adBean.extra)) {
            owner.restoreAdSkin();
            return;
        }
        // Only a stored id of zero or more that differs from this ad's id triggers restoreAdSkin,
        // and processing then continues with the new ad.
        long id = owner.settings.getNowAdBgSkinId();
        if (id >= 0 && id != adBean.id) {
            owner.restoreAdSkin();
        }
        long noticeTime = adBean.startTime;
        // notice_time in the extra JSON sets when the show window opens; if it is missing or the
        // JSON fails to parse, startTime is used.
        try {
            JSONObject obj = new JSONObject(adBean.extra);
            noticeTime = obj.optLong("notice_time", adBean.startTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example with notice_time 800 and stopTime 2000: at now 900 the skin applies, at 500 it
        // is only prefetched, and at 2500 it is restored.
        if (System.currentTimeMillis() <= adBean.stopTime && System.currentTimeMillis() >= noticeTime) {
            owner.settings.setNowAdBgSkinId(adBean.id);
            if (owner.settings.isUserChangeAdSkinBg(adBean.id)) {
                return;
            }
            String tag = owner.themeSettings.getVersionTag();
            // The version tag equals bg_skin_ad_<id> once this skin is applied, so repeated runs
            // skip applying it again.
            if (TextUtils.isEmpty(tag) || !tag.equals("bg_skin_ad_" + adBean.id)) {
                File skinFile = new File(AppConfig.adSkinDir + "bg_skin_ad_" + adBean.id);
                if (skinFile.exists()) {
                    // The current tag is saved as the old background before it is overwritten.
                    owner.settings.setOldBgPicPath(tag);
                    owner.themeSettings.setVersionTag("bg_skin_ad_" + adBean.id);
                    ThemeManager.applySkin(owner, true);
                    if (owner.themeSettings.getVersionTag().startsWith("bg_skin_ad_")) {
                        owner.settings.setShowChangeAdBgSkin(true);
                        ThemeManager.reportSkinAdClick(owner, adBean.id);
                    }
                    ApplicationManager.getInstance().setBackgroundBitmap(null, 0);
                    MainActivity.needRefresh = true;
                    EventBus.getDefault().post(new SkinChangedEvent());
                } else {
                    try {
                        JSONObject skinJson = new JSONObject(adBean.extra);
                        SkinBean newskinbean = new SkinBean();
                        newskinbean.parseJson(skinJson);
                        newskinbean.adId = adBean.id;
                        newskinbean.actionUrl = adBean.actionUrl;
                        ThemeManager.downloadSkinAd(owner, newskinbean, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (System.currentTimeMillis() < noticeTime) {
            File skinFile = new File(AppConfig.adSkinDir + "bg_skin_ad_" + adBean.id);
            if (!skinFile.exists()) {
                try {
                    JSONObject skinJson = new JSONObject(adBean.extra);
                    SkinBean newskinbean = new SkinBean();
                    newskinbean.parseJson(skinJson);
                    newskinbean.adId = adBean.id;
                    newskinbean.actionUrl = adBean.actionUrl;
                    ThemeManager.downloadSkinAd(owner, newskinbean, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            owner.restoreAdSkin();
        }
    }
}
