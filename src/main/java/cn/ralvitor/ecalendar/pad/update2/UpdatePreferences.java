/*
 * Process-wide store for update state in one SharedPreferences file. It holds the last check time,
 * the forced-check flag, the version name found, and the downloaded APK's path, code and name.
 * Each setter writes through the shared editor and commits at once. The short aliases near the end
 * read and write the same keys as the longer methods.
 */
package cn.ralvitor.ecalendar.pad.update2;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePreferences {

    private String prefsName = "Update.db";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private Context context;

    /**
     * Built on the first getInstance call from the application context; contexts passed on later
     * calls are ignored.
     */
    private static UpdatePreferences instance;

    private UpdatePreferences(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // One editor is kept and reused by every setter.
        editor = prefs.edit();
    }

    public static UpdatePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UpdatePreferences(context.getApplicationContext());
        }
        return instance;
    }

    public void setDownApkVersionName(String versionName) {
        editor.putString("DownApkVersionName", versionName);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public void setUpdateCode(String updateCode) {
        editor.putString("IsNeedUpdateCode_new", updateCode);
        editor.commit();
    }

    public boolean isNeedCheckUpdate() {
        return prefs.getBoolean("IsNeedCheckUpdate_new", false);
    }

    public String getUpdateCode() {
        return prefs.getString("IsNeedUpdateCode_new", "");
    }

    public long getUpdateTime() {
        // Returns 0 when no check has been stored, which makes the one-day test in
        // UpdateCheckThread pass at once.
        return prefs.getLong("updateTime", 0);
    }

    public int getDownApkVersionCode() {
        // Returns 0 when nothing is recorded; UpdateDialog compares this value with the offered
        // version code.
        return prefs.getInt("DownApkVersionCode", 0);
    }

    public String getDownApkVersionName() {
        return prefs.getString("DownApkVersionName", "");
    }

    public void setUpdateTime(long time) {
        editor.putLong("updateTime", time);
        editor.commit();
    }

    public void setNeedCheckUpdate(boolean isNeedCheckUpdate) {
        editor.putBoolean("IsNeedCheckUpdate_new", isNeedCheckUpdate);
        editor.commit();
    }

    public void setDownApkPath(String downApkPath) {
        editor.putString("DownApkPath", downApkPath);
        editor.commit();
    }

    public String getDownApkPath() {
        return prefs.getString("DownApkPath", "");
    }

    /**
     * getApkPath uses the DownApkPath key, and setLastCheckTime uses the updateTime key.
     */
    public String getApkPath() { return getDownApkPath(); }
    public void setLastCheckTime(long time) { setUpdateTime(time); }
    /** Forced when the installed version is below the lowest one the server still allows. */
    public void setForceUpdate(boolean force) { setNeedCheckUpdate(force); }
    /** The newer version found by the last check, "" when none. */
    public void setSavedVersion(String versionName) { setUpdateCode(versionName); }
    public String getSavedVersion() { return getUpdateCode(); }

    public void setDownApkVersionCode(int downVersionCode) {
        editor.putInt("DownApkVersionCode", downVersionCode);
        editor.commit();
    }

}
