/*
 * Stores a reading page number for each item in its own SharedPreferences file, under a key that
 * is the item's long id written as a decimal string. Callers get an instance from getInstance and
 * then save or read pages by id; clearAll empties the whole file.
 */
package cn.ralvitor.ecalendar.pad.know;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

public class KnowPrefs {
    SharedPreferences prefs;
    private String purchasedListKey = "KEY_PURCHASED_LIST";

    private KnowPrefs(Context context) {
        // MODE_MULTI_PROCESS is only requested on API 11 and above; older devices open the file as
        // MODE_PRIVATE.
        prefs = context.getSharedPreferences("ECalendarPreferences_know",
                Build.VERSION.SDK_INT >= 11 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call. A null context falls back to
     * ApplicationManager.appContext. Otherwise the application context is used, so the wrapper
     * never holds an Activity.
     */
    public static KnowPrefs getInstance(Context context) {
        if (context == null) {
            return new KnowPrefs(ApplicationManager.appContext);
        } else {
            return new KnowPrefs(context.getApplicationContext());
        }
    }


    public void savePage(long id, int nowPage) {
        prefs.edit().putInt(id + "", nowPage).apply();
    }

    public int getPage(long id) {
        // Returns -1 when nothing was saved for the id. For example, getPage(42) before any
        // savePage(42, n) looks up key "42", finds nothing and yields -1.
        return prefs.getInt(id + "", -1);
    }

    public void clearAll() {
        // Removes every key in this preferences file, so all saved pages are lost, not just one
        // item's.
        prefs.edit().clear().apply();
    }

}
