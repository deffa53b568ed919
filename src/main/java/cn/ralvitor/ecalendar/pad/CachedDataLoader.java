/*
 * Runs as a background task that loads the main data page's cached JSON. It passes the JSON to
 * MainDataPager.parseCardJson with the flag false, then schedules message 4 on the host handler
 * 2000 ms later. An empty or missing cache row schedules nothing.
 */
package cn.ralvitor.ecalendar.pad;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.CacheManager;

/** 读取缓存数据并解析的 Runnable，解析后延迟发送消息 4 */
class CachedDataLoader implements Runnable {
    final MainDataPager host;

    CachedDataLoader(MainDataPager host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            String jsonStr = "";
            android.database.Cursor cursor = CacheManager.getInstance(host.activity).query("MainDataPagerView");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Column 2 of the first row holds the JSON text that MainDataRequest saves
                    // under the same cache key.
                    jsonStr = cursor.getString(2);
                }
                cursor.close();
            }
            if (!TextUtils.isEmpty(jsonStr)) {
                MainDataPager.parseCardJson(host, jsonStr, false);
                host.messageHandler.sendEmptyMessageDelayed(4, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
