package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push poll state in the "PushTask" preferences file: whether a poll is running and
 * when the last refresh started.
 */
public class PushTaskManager {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public PushTaskManager(Context context) {
        this.prefs = context.getSharedPreferences("PushTask", 0);
        this.editor = this.prefs.edit();
    }

    public void setRunning(boolean running) {
        this.editor.putBoolean("IsRunning", running);
        this.editor.commit();
    }

    public long getLastRefreshTime() {
        return this.prefs.getLong("LastRefreshTime", 0);
    }

    public void setLastRefreshTime(long timeMillis) {
        this.editor.putLong("LastRefreshTime", timeMillis);
        this.editor.commit();
    }
}
