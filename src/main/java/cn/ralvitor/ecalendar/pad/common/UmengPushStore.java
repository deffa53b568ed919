/*
 * Wraps the shared-preferences file named "Umeng". It stores the time of the last push
 * registration and a flag for registering with app info, and it reads a stored device token. One
 * editor is made in the constructor and reused by every setter. Each setter calls commit, which
 * writes synchronously before returning.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class UmengPushStore {
    private Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private String prefsName = "Umeng";

    public UmengPushStore(Context context) {
        this.context = context;
        // Mode 4 (multi-process) is only available from API 11 on
        if (Build.VERSION.SDK_INT >= 11) {
            this.prefs = context.getSharedPreferences(this.prefsName, 4);
        } else {
            this.prefs = context.getSharedPreferences(this.prefsName, 0);
        }
        this.prefsEditor = this.prefs.edit();
    }

    public void setLastRegisterPushTimeMills(long timemills) {
        this.prefsEditor.putLong("LastRegisterPushTimeMills", timemills);
        this.prefsEditor.commit();
    }

    public long getLastRegisterPushTimeMills() {
        // Returns 0 until a time has been stored.
        return this.prefs.getLong("LastRegisterPushTimeMills", 0);
    }

    public String getUmengPushDeviceToken() {
        // No setter for this key is in this class, so the token must be written elsewhere under
        // the same key.
        return this.prefs.getString("UmengPushDevicetoken", "");
    }

    public void setRegisterWithAppInfo(boolean isRegister) {
        this.prefsEditor.putBoolean("IsUmengPushRegisterWithAppInfo", isRegister);
        this.prefsEditor.commit();
    }

    public boolean isRegisterWithAppInfo() {
        // Returns false until the flag has been stored.
        return this.prefs.getBoolean("IsUmengPushRegisterWithAppInfo", false);
    }
}
