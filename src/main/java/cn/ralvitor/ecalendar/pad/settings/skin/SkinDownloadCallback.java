/*
 * Download observer for a single skin. onDownloadChanged, when the state names this skin's file,
 * records the skin as installed, makes it the current skin and copies its colours into settings
 * and AppConfig. It then signals MainActivity, the fragment's listener and the handler.
 * onDownloadAdded resets the skin to not downloaded. The other callbacks do nothing.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import cn.ralvitor.ecalendar.pad.bean.SkinBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;

import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadTaskInfo;

class SkinDownloadCallback implements DownloadMarketService.DownloadObserver {

    final ThemeSettingFragment owner;
    final SkinBean skin;

    SkinDownloadCallback(ThemeSettingFragment owner, SkinBean skin) {
        this.owner = owner;
        this.skin = skin;
    }

    /**
     * Progress, finish and cancel notifications are ignored; all handling happens in
     * onDownloadChanged and onDownloadAdded.
     */
    @Override
    public void onTaskUpdated(DownloadTaskInfo taskInfo) {

    }

    @Override
    public void onDownloadFinished(String id) {

    }

    @Override
    public void onDownloadCancelled(String id) {

    }

    /**
     * The info file is written before the version tag is set, so update checks keyed on the tag
     * find this skin's version. Another download's finish (state is its URL) is ignored.
     */
    @Override
    public void onDownloadChanged(String id, String state) {
        if (!skin.fileName.equals(state))
            return;

        // 应用新的皮肤资源

        BgSkinFileManager.writeSkinInfo(AppConfig.themeDir + "bg_skin_" + skin.id + "/", skin.toJsonString());
        // The skin is recorded as downloaded in the preferences as well as in the bean.
        CalendarPreferences.getInstance(owner.activity).setDownloadTheme(skin.id, true);
        skin.state = SkinBean.SkinState.DOWNLOADED;

        owner.settings.setVersionTag("bg_skin_" + skin.id);
        owner.settings.setSecondaryTertiaryColors(skin.colorOne, skin.colorTwo);
        // The colours are read back from settings after they are stored, so AppConfig holds
        // exactly the values settings returns.
        AppConfig.tertiaryColor = owner.settings.getTertiaryColor();
        AppConfig.secondaryColor = owner.settings.getSecondaryColor();

        owner.settings.setPairedColors(skin.pairedColorOne, skin.pairedColorTwo);
        AppConfig.accentColor = owner.settings.getAccentColor();
        AppConfig.secondaryAccentColor = owner.settings.getAccentColor();

        // The static flag is set before listeners and the handler are notified.
        MainActivity.needRefreshSkin = true;

        if (owner.skinChangedListener != null) {
            owner.skinChangedListener.onSkinChanged();
        }
        owner.messageHandler.sendEmptyMessage(18);
        // The fragment's skinChanged flag is cleared only after every notification has been sent.
        owner.skinChanged = false;

    }

    @Override
    public void onDownloadAdded(String id) {
        ViewUtils.log("bg skin 下载失败");
        // Resetting the state and sending message 18 returns the skin to its not-downloaded
        // display.
        skin.state = SkinBean.SkinState.NOT_DOWNLOAD;
        owner.messageHandler.sendEmptyMessage(18);

    }

}
