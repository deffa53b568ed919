/*
 * Keeps a launch count in a private preferences file, reached through one shared instance.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts the first launches (the launch screen stops counting at 3). */
public class CountPreferences {
    private static CountPreferences instance;
    private final SharedPreferences sp;

    private CountPreferences(Context context) {
        sp = context.getSharedPreferences("ECalendarCount", Context.MODE_PRIVATE);
    }

    /**
     * The first call creates the instance from the application context, so the shared object never
     * holds the passed activity; later calls ignore their argument.
     */
    public static synchronized CountPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new CountPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public int getCount() {
        return sp.getInt("count", 0);
    }

    public void setCount(int count) {
        // apply() writes to disk in the background, but a getCount right after already sees the
        // new value.
        sp.edit().putInt("count", count).apply();
    }
}
