package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ralvitor.padcalendar.R;

/**
 * The user's settings kept on the server: refresh() takes them down (ConfigSyncThread), putSetting
 * sends one key up (ConfigUploadThread).
 */
public class SettingsHost {
    private static SettingsHost instance;
    final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized SettingsHost getInstance() {
        if (instance == null) {
            instance = new SettingsHost();
        }
        return instance;
    }

    public void refresh() {
        new ConfigSyncThread(this).start();
    }

    public void putSetting(String key, String value) {
        new ConfigUploadThread(this, key, value).start();
    }

    /** The built-in theme whose text and icon colors are these, or "" if none is. */
    String resolveThemeSkin(Context context, String text, String icon) {
        String[] names = context.getResources().getStringArray(R.array.themes_name);
        String[] texts = context.getResources().getStringArray(R.array.themes_text);
        String[] icons = context.getResources().getStringArray(R.array.themes_icon);
        for (int i = 0; i < names.length && i < texts.length && i < icons.length; i++) {
            if (texts[i].equalsIgnoreCase(text) && icons[i].equalsIgnoreCase(icon)) {
                return names[i];
            }
        }
        return "";
    }
}
