/*
 * Reads and writes Jieqi reminder settings in their own SharedPreferences file: the last notice
 * date, a background run id and whether reminding is on. Each getInstance call builds a new object
 * over the application context, so instances share only the underlying file. Setters commit right
 * away.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class JieqiPreferences {
    SharedPreferences.Editor editor;
    private String prefName = "MyPreferencesJustForJieqi";
    SharedPreferences prefs;

    public JieqiPreferences(Context context) {
        int i;
        // The file mode is 4 from API 11 on and 0 below it.
        if (Build.VERSION.SDK_INT >= 11) {
            i = 4;
        } else {
            i = 0;
        }
        this.prefs = context.getSharedPreferences(this.prefName, i);
        this.editor = this.prefs.edit();
    }

    public static JieqiPreferences getInstance(Context context) {
        return new JieqiPreferences(context.getApplicationContext());
    }

    public String getNoticeDate() {
        return this.prefs.getString("JieqiHasNoticeDate", "");
    }

    public int getRunBackgroundId() {
        // -1 is returned while no id has been stored.
        return this.prefs.getInt("JieqiRunBackgroundId", -1);
    }

    public boolean isRemindEnabled() {
        // Reminding counts as on until false is saved.
        if (this.prefs.getBoolean("IsJieQiRemind", true)) {
            return true;
        }
        return false;
    }

    public void setRemindEnabled(boolean isRemind) {
        this.editor.putBoolean("IsJieQiRemind", isRemind);
        this.editor.commit();
    }

    public void setNoticeDate(String noticeDate) {
        this.editor.putString("JieqiHasNoticeDate", noticeDate);
        this.editor.commit();
    }

    public void setRunBackgroundId(int runBackgroundId) {
        this.editor.putInt("JieqiRunBackgroundId", runBackgroundId);
        this.editor.commit();
    }

    /**
     * isRemindOn and setRemindOn only delegate to the Enabled pair, so both names read and write
     * the same IsJieQiRemind key.
     */
    public boolean isRemindOn() {
        return isRemindEnabled();
    }

    public void setRemindOn(boolean on) {
        setRemindEnabled(on);
    }
}
