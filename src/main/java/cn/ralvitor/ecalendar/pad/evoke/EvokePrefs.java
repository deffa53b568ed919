package cn.ralvitor.ecalendar.pad.evoke;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of the wake-up (keep-alive) service, as the holiday config sets them. */
public class EvokePrefs {

    private static EvokePrefs instance;
    private final SharedPreferences prefs;

    private EvokePrefs(Context context) {
        prefs = context.getSharedPreferences("evoke", Context.MODE_PRIVATE);
    }

    public static synchronized EvokePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new EvokePrefs(context.getApplicationContext());
        }
        return instance;
    }

    /** How often the wake-up service runs. */
    public void setWakeServiceInterval(int interval) {
        prefs.edit().putInt("wake_service_interval", interval).apply();
    }
}
