package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings stored as strings under numbered keys, with an in-memory copy. The flag picks one of
 * two stores: account data (true) or device settings (false); a key is always used with one flag.
 */
public class PreferenceCache {

    private static PreferenceCache instance;
    private final SharedPreferences accountPrefs;
    private final SharedPreferences devicePrefs;
    private final Map<String, String> memory = new HashMap<String, String>();

    private PreferenceCache(Context context) {
        accountPrefs = context.getSharedPreferences("ecalendar_account", Context.MODE_PRIVATE);
        devicePrefs = context.getSharedPreferences("ecalendar_settings", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceCache getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceCache(context.getApplicationContext());
        }
        return instance;
    }

    private SharedPreferences prefs(boolean account) {
        return account ? accountPrefs : devicePrefs;
    }

    /** The stored value, null when none was stored. */
    public synchronized String getValue(int key, boolean account) {
        String memoryKey = account + "#" + key;
        if (memory.containsKey(memoryKey)) {
            return memory.get(memoryKey);
        }
        String value = prefs(account).getString(String.valueOf(key), null);
        memory.put(memoryKey, value);
        return value;
    }

    public synchronized void setValue(int key, String value, boolean account) {
        memory.put(account + "#" + key, value);
        prefs(account).edit().putString(String.valueOf(key), value).apply();
    }

    public String get(int key, boolean account) { return getValue(key, account); }
    public void put(int key, String value, boolean account) { setValue(key, value, account); }
}
