package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.settings.skin.SkinManager;

/**
 * Changes the calendar theme for the user: after an upgrade that asks for it, to the default
 * skin; after a sign-in, to the theme kept with the account (taken down with the settings).
 */
public class ThemeSwitcher {
    private static ThemeSwitcher instance;

    public static synchronized ThemeSwitcher getInstance() {
        if (instance == null) {
            instance = new ThemeSwitcher();
        }
        return instance;
    }

    public void switchTheme(Context context, boolean force) {
        SkinManager.applySkin(SkinManager.getDefaultSkin(), force);
    }

    public void refresh(Context context, boolean force) {
        SettingsHost.getInstance().refresh();
    }
}
