/*
 * Reads one dream record by id from the local dream database and copies its name, category and
 * result text onto the result activity. It then sends message 100 to the activity's handler so the
 * page can show the data.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.manager.DreamDatabase;

class DreamCacheLoadTask implements Runnable {
    final DreamResultActivity activity;
    final int id;

    DreamCacheLoadTask(DreamResultActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        Cursor cursor = DreamDatabase.getInstance(activity).queryById(id);

        // Columns 1 to 3 are read by position, so the query's column order must stay fixed. When
        // no row matches, no message is sent and the activity keeps its previous values.
        if (cursor != null && cursor.moveToFirst()) {
            activity.dreamName = cursor.getString(1);
            activity.category = cursor.getInt(2);
            activity.dreamResult = cursor.getString(3);
            activity.handler.sendEmptyMessage(100);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

}
