/*
 * Reacts to the download of one ad skin. When onDownloadChanged fires, it writes the SkinBean as
 * JSON into that skin's folder, bg_skin_ad_<adId>/ under AppConfig.adSkinDir, which AdSkinTask
 * checks before applying. With applyNow set, it also makes that skin current. The other callbacks
 * only log or do nothing.
 */
package cn.ralvitor.ecalendar.pad.manager;

import cn.ralvitor.ecalendar.pad.bean.SkinBean;
import cn.ralvitor.ecalendar.pad.bus.event.SkinChangedEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.settings.skin.BgSkinFileManager;

import de.greenrobot.event.EventBus;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadTaskInfo;

class SkinDownloadListener implements DownloadMarketService.DownloadObserver {
    final ThemeManager owner;
    final SkinBean adInfo;
    final boolean applyNow;
    SkinDownloadListener(ThemeManager m, SkinBean a, boolean b) {
        owner = m;
        adInfo = a;
        applyNow = b;
    }


    @Override
    public void onDownloadAdded(String downloadId) {
        MLog.e("下载投放皮肤失败");
    }

    @Override
    public void onTaskUpdated(DownloadTaskInfo downloadTaskInfo) {

    }

    @Override
    public void onDownloadChanged(String downloadId, String status) {
        MLog.e("下载投放皮肤成功");
        BgSkinFileManager.writeSkinInfo(AppConfig.adSkinDir + "bg_skin_ad_" + adInfo.adId + "/", adInfo.toJsonString());
        if (applyNow) {
            // The current tag is saved as the old background before the new tag replaces it.
            owner.settings.setOldBgPicPath(owner.themeSettings.getVersionTag());
            owner.themeSettings.setVersionTag("bg_skin_ad_" + adInfo.adId);
            // Colours are first stored in themeSettings and then read back into the static
            // AppConfig fields, so those fields get whatever values themeSettings keeps.
            owner.themeSettings.setSecondaryTertiaryColors(adInfo.mainColor, adInfo.mainColorAlt);
            AppConfig.tertiaryColor = owner.themeSettings.getTertiaryColor();
            AppConfig.secondaryColor = owner.themeSettings.getSecondaryColor();
            owner.themeSettings.setPairedColors(adInfo.subColor, adInfo.subColorAlt);
            AppConfig.accentColor = owner.themeSettings.getAccentColor();
            AppConfig.highlightColor = owner.themeSettings.getPrimaryColor();
            if (owner.themeSettings.getVersionTag().startsWith("bg_skin_ad_")) {
                owner.settings.setShowChangeAdBgSkin(true);
                ThemeManager.reportSkinAdClick(owner, adInfo.adId);
            }
            // The cached background bitmap is cleared and needRefresh set before the event is
            // posted, matching the other skin-change paths.
            ApplicationManager.getInstance().setBackgroundBitmap(null, 0);
            MainActivity.needRefresh = true;
            EventBus.getDefault().post(new SkinChangedEvent());
        }
    }

    @Override
    public void onDownloadFinished(String downloadId) {

    }

    @Override
    public void onDownloadCancelled(String downloadId) {

    }
}
