package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

/** Looks up note groups by id. */
public class NoteBookGroupUtil {

    /** The name of the group, or "" when there is no such group. */
    public static String getGroupName(Context context, int catId) {
        String name = "";
        Cursor cursor = CalendarDbManager.getInstance(context).queryGroupById(catId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(1);
            }
            cursor.close();
        }
        return name;
    }
}
