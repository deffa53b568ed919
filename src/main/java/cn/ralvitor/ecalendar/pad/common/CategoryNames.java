/*
 * Turns a category id into the label shown for it. The ids -2, -1 and -32 map to fixed string
 * resources, and -2 joins an all-groups prefix with a note or task word. Any other id is looked up
 * in the group table through the calendar database manager, and the default group string is used
 * when no row comes back. getCategoryName and both getName overloads forward to the getDisplayName
 * overloads.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.padcalendar.R;

public class CategoryNames {

    /**
     * isMine matters only when cat_id is -2 and isNote is true, where it picks the mine-note title
     * over the plain note word.
     */
    public static String getDisplayName(Context mContext, int cat_id, boolean isNote,
                                        boolean isMine) {
        String displayName = "";
        if (cat_id == -2) {
            String str = "";
            if(isNote)
                str = isMine? mContext.getString(R.string.mine_note_title):mContext.getString(R.string.note_str);
            else
                str = mContext.getString(R.string.task_str);
            displayName = mContext.getString(R.string.allgroup) + str;
        } else if(cat_id == -1) {
            displayName = mContext.getString(R.string.default_cat);
        } else if(cat_id == -32) {
            displayName = mContext.getString(R.string.isopensyscalendar);
        } else {
            displayName = getGroupName(mContext, cat_id);
        }
        return displayName;
    }

    /**
     * Same mapping as the four-argument version, but a note with id -2 always gets the plain note
     * word.
     */
    public static String getDisplayName(Context mContext, int cat_id, boolean isNote) {
        String displayName = "";
        if (cat_id == -2) {
            String str = "";
            if(isNote)
                str = mContext.getString(R.string.note_str);
            else
                str = mContext.getString(R.string.task_str);
            displayName = mContext.getString(R.string.allgroup) + str;
        } else if(cat_id == -1) {
            displayName = mContext.getString(R.string.default_cat);
        } else if(cat_id == -32) {
            displayName = mContext.getString(R.string.isopensyscalendar);
        } else {
            displayName = getGroupName(mContext, cat_id);
        }
        return displayName;
    }

    public static String getGroupName(Context context, int cat_id) {
        // This fallback is returned when the query gives a null cursor or no rows.
        String displayName = context.getResources().getString(R.string.defaultgroup);
        // The query uses the stored application context. The context passed in is used only to
        // read the fallback string.
        Cursor cursor = CalendarDbManager.getInstance(ApplicationManager.appContext).queryGroup(cat_id);
        if (cursor != null && cursor.moveToFirst()) {
            // The name is read from column index 4 of the first row, so it depends on the column
            // order that queryGroup returns.
            displayName = cursor.getString(4);
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        return displayName;
    }

    public static String getCategoryName(Context context, int catId, boolean isNote) {
        return getDisplayName(context, catId, isNote);
    }

    public static String getName(Context context, int catId, boolean isNote) {
        return getDisplayName(context, catId, isNote);
    }

    public static String getName(Context context, int catId, boolean isNote, boolean isMine) {
        return getDisplayName(context, catId, isNote, isMine);
    }
}
