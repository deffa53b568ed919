/*
 * Loads the cached card text for the life tab and hands it to the activity for parsing. It then
 * schedules message 4 on the activity's handler 2000 ms later.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.CacheManager;

class LifeTabCacheLoader implements Runnable {
    final LifeTabActivity activity;

    LifeTabCacheLoader(LifeTabActivity lifeTabActivity) {
        this.activity = lifeTabActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            String str = "";
            Cursor cursor = CacheManager.getInstance(this.activity).query("MainDataPagerView");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Only the first row is read, and its text comes from column 2. An empty
                    // cursor leaves str as the empty string.
                    str = cursor.getString(2);
                }
                cursor.close();
            }
            // Nothing is parsed or scheduled when there is no cache row or its text is empty.
            if (!TextUtils.isEmpty(str)) {
                this.activity.parseCards(str, false);
                this.activity.mHandler.sendEmptyMessageDelayed(4, 2000);
            }
        } catch (Exception e) {
            // Any failure, including one from parseCards, is printed and swallowed, so the
            // runnable never throws.
            e.printStackTrace();
        }
    }
}
