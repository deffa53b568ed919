/*
 * Hands out small rotating notification ids per notification type, keeping the last id of each
 * type in the NotificationIds preferences file. Types 1, 4 and 8 each have their own key; every
 * other type shares OTHER_TYPE, so their ids advance together.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationIdStore {
    private Context context;
    SharedPreferences.Editor editor;
    private String prefName = "NotificationIds";
    SharedPreferences prefs;

    public NotificationIdStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(this.prefName, 0);
        this.editor = this.prefs.edit();
    }

    public static NotificationIdStore forContext(Context context) {
        if (context == null) {
            return new NotificationIdStore(ApplicationManager.appContext);
        }
        return new NotificationIdStore(context.getApplicationContext());
    }

    private int readLastId(int type) {
        switch (type) {
            case 1:
                return this.prefs.getInt("LIFE_CYCLE", 0);
            case 4:
                return this.prefs.getInt("TIANQI_YUJING", 0);
            case 8:
                return this.prefs.getInt("PRIVATE_LETTER", 0);
            default:
                return this.prefs.getInt("OTHER_TYPE", 0);
        }
    }

    private void saveLastId(int type, int id) {
        switch (type) {
            case 1:
                this.editor.putInt("LIFE_CYCLE", id);
                break;
            case 4:
                this.editor.putInt("TIANQI_YUJING", id);
                break;
            case 8:
                this.editor.putInt("PRIVATE_LETTER", id);
                break;
            default:
                this.editor.putInt("OTHER_TYPE", id);
                break;
        }
        // commit writes synchronously, so the next call reads the value just saved.
        this.editor.commit();
    }

    public int nextNotificationId(int type) {
        // Ids cycle through 0 to 9: a fresh store reads 0 and returns 1, and after 9 the next id
        // is 0. The new value is saved before it is returned.
        int id = (readLastId(type) + 1) % 10;
        saveLastId(type, id);
        return id;
    }
}
