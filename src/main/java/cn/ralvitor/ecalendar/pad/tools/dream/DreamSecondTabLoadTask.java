/*
 * Loads the child rows of one dream category from DreamDatabase into the activity's items list. It
 * then tells the activity's handler whether any rows came back.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.bean.DreamItem;
import cn.ralvitor.ecalendar.pad.manager.DreamDatabase;

class DreamSecondTabLoadTask implements Runnable {
    final DreamSecondTabActivity activity;
    final int position;

    DreamSecondTabLoadTask(DreamSecondTabActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // Cleared first, so a reload replaces the earlier rows.
        activity.items.clear();
        Cursor cursor = DreamDatabase.getInstance(activity).queryChildren(position);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                activity.items.add(new DreamItem(cursor.getInt(0), cursor.getString(1)));
            } while (cursor.moveToNext());
            // Message 100 follows at least one row; a null or empty cursor sends 101 instead.
            activity.handler.sendEmptyMessage(100);
        } else {
            activity.handler.sendEmptyMessage(101);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
