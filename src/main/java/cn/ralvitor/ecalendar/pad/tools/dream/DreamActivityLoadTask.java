/*
 * Reads DreamDatabase's top-level rows into the activity's categories list, one DreamItem per row
 * built from columns 0 and 1, then sends message 100 to the activity's handler.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.bean.DreamItem;
import cn.ralvitor.ecalendar.pad.manager.DreamDatabase;

class DreamActivityLoadTask implements Runnable {
    final DreamActivity activity;

    DreamActivityLoadTask(DreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared first, so a reload replaces the earlier rows.
        activity.categories.clear();
        try {
            Cursor cursor = DreamDatabase.getInstance(activity.activity).queryTopLevel();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    activity.categories.add(new DreamItem(cursor.getInt(0), cursor.getString(1)));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
        // Sent whether the query succeeded or threw, so the handler runs even with an empty or
        // partly filled list.
        activity.handler.sendEmptyMessage(100);
    }
}
