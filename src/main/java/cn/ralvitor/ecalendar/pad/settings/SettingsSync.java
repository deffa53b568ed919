package cn.ralvitor.ecalendar.pad.settings;

/**
 * Settings sync as the start path and the tools call it: init() takes the server's settings at
 * first start, update/sync send one setting up. The work is SettingsHost's.
 */
public class SettingsSync {
    private static SettingsSync instance;

    public static synchronized SettingsSync getInstance() {
        if (instance == null) {
            instance = new SettingsSync();
        }
        return instance;
    }

    public void init() {
        SettingsHost.getInstance().refresh();
    }

    public void update(String key, String value) {
        SettingsHost.getInstance().putSetting(key, value);
    }

    public void sync(String key, String value) {
        SettingsHost.getInstance().putSetting(key, value);
    }
}
