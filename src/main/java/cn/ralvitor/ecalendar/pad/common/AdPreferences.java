/*
 * Stores two string markers for ads in their own SharedPreferences file, one for the last update
 * and one for the alarm start, through a single instance built on the application context. Getters
 * return an empty string while a key is unset, and each setter commits at once.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class AdPreferences {
    private static AdPreferences instance;
    private String prefName = "MyPreferencesJustAdUpdate";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public AdPreferences(Context context) {
        int i;
        // The mode passed to getSharedPreferences is 4 from API 11 on and 0 below it.
        if (Build.VERSION.SDK_INT >= 11) {
            i = 4;
        } else {
            i = 0;
        }
        this.prefs = context.getSharedPreferences(this.prefName, i);
        this.editor = this.prefs.edit();
    }

    public static AdPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AdPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public void setAdUpdateDate(String lastUpdateDate) {
        this.editor.putString("AdHasUpdateDate", lastUpdateDate);
        this.editor.commit();
    }

    public String getAdUpdateDate() {
        return this.prefs.getString("AdHasUpdateDate", "");
    }

    public void setAdAlarmStarted(String date) {
        this.editor.putString("AdHasStartAlarmManager", date);
        this.editor.commit();
    }

    public String getAdAlarmStarted() {
        return this.prefs.getString("AdHasStartAlarmManager", "");
    }
}
