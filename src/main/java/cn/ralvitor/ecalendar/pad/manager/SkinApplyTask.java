/*
 * Applies a server background: skinPath goes to ThemeManager.saveImageFromUrl. Only when that
 * returns true and a file exists at AppConfig.serverBgPath does it take the theme colours from the
 * image, store the path as server default, turn off the custom background and post
 * SkinChangedEvent.
 */
package cn.ralvitor.ecalendar.pad.manager;

import cn.ralvitor.ecalendar.pad.bus.event.SkinChangedEvent;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;

import de.greenrobot.event.EventBus;

import java.io.File;

class SkinApplyTask implements Runnable {
    final ThemeManager owner;
    final String skinPath;
    SkinApplyTask(ThemeManager m, String s) {
        owner = m;
        skinPath = s;
    }

    @Override
    public void run() {
        boolean state = ThemeManager.saveImageFromUrl(skinPath);
        if (new File(AppConfig.serverBgPath).exists() && state) {
            owner.updateColorsFromImage(AppConfig.serverBgPath);
            owner.settings.setServerDefaultBg(skinPath);
            owner.settings.setUseCustomBg(false);
            ApplicationManager.getInstance().setBackgroundBitmap(null, 0);
            MainActivity.needRefresh = true;
            EventBus.getDefault().post(new SkinChangedEvent());
        }
    }
}
