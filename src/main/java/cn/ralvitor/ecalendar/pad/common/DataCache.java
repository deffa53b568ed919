package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.manager.CacheManager;

/**
 * Server replies cached as JSON under a numeric key (in CacheManager), and the chosen astro sign.
 */
public class DataCache {
    private static DataCache instance;
    private final Context context;

    private DataCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataCache getInstance(Context context) {
        if (instance == null) {
            instance = new DataCache(context);
        }
        return instance;
    }

    /** The JSON saved under the key, or "" when none. */
    public String getJson(int key) {
        Cursor cursor = CacheManager.getInstance(context).query(String.valueOf(key));
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(2) : "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void putJson(int key, String json) {
        CacheManager.getInstance(context).save(String.valueOf(key), json, System.currentTimeMillis());
    }

    /** The astro sign index the user chose (the card stores it as the settings' user id), "" when none. */
    public String getAstroSetting() {
        return AppSettings.getInstance(context).getUserId();
    }
}
