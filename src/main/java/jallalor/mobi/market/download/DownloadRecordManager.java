package jallalor.mobi.market.download;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The apps downloaded through the market, by package name: what was downloaded and when, and
 * when it was installed (0 until then). Kept in shared preferences.
 */
public class DownloadRecordManager {
    private static DownloadRecordManager instance;
    private final SharedPreferences prefs;

    private DownloadRecordManager(Context context) {
        prefs = context.getSharedPreferences("market_download_records", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadRecordManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void addRecord(String name, String packageName, long size, String category, long downloadTime, long installTime) {
        JSONObject record = new JSONObject();
        try {
            record.put("name", name).put("size", size).put("category", category)
                    .put("downloadTime", downloadTime).put("installTime", installTime);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(packageName, record.toString()).apply();
    }

    /**
     * Stamps the install time of a recorded package. Returns 1 when this is the first install of
     * a package downloaded here, else 0.
     */
    public synchronized int updateInstallState(String packageName, long time) {
        String stored = prefs.getString(packageName, null);
        if (stored == null) {
            return 0;
        }
        try {
            JSONObject record = new JSONObject(stored);
            boolean first = record.optLong("installTime") == 0;
            record.put("installTime", time);
            prefs.edit().putString(packageName, record.toString()).apply();
            return first ? 1 : 0;
        } catch (JSONException e) {
            return 0;
        }
    }

    public synchronized void remove(String packageName) {
        prefs.edit().remove(packageName).apply();
    }
}
