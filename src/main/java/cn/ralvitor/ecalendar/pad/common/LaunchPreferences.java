package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;

/** Launch state read when the home screen starts its services. */
public class LaunchPreferences {
    private final SettingsManager settings;

    public LaunchPreferences(Context context) {
        settings = SettingsManager.getInstance(context);
    }

    public long getLastRunTime() {
        return settings.getLastLaunchTime();
    }

    public boolean isSharePop() {
        return settings.getBoolean("share_pop", false);
    }
}
