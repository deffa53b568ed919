/*
 * Shows the apps page from the local cache first, then fetches fresh data and caches it. Each
 * redraw is requested by posting message 0 to the activity's handler, on the thread that owns that
 * handler.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.CacheManager;

import org.json.JSONObject;

class AppsCacheLoadThread extends Thread {

	final AppsAndGameActivity activity;

	AppsCacheLoadThread(AppsAndGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			boolean shouldRefresh = false;
			String pageStr = "";
			CacheManager cacheManager = CacheManager.getInstance(activity.getApplicationContext());
			Cursor cursor = cacheManager.query("AppsAndGameActivityCache");
			if (cursor != null && cursor.moveToFirst()) {
				pageStr = cursor.getString(2);
				// Column 3 holds the save time. Cache older than one hour (3,600,000 ms) is
				// flagged, so the fetched data gets a second redraw.
				shouldRefresh = cursor.getLong(3) + 60 * 60 * 1000 < System.currentTimeMillis();
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
			try {
				// With no cache, new JSONObject("") throws, so no early redraw is sent and the
				// fetched data must be shown.
				if (TextUtils.isEmpty(pageStr)) {
					shouldRefresh = true;
				}
				activity.pageData = new JSONObject(pageStr);
				activity.handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pageStr = activity.peacockManager.getGameCenterMainData();
			if (!TextUtils.isEmpty(pageStr)) {
				cacheManager.save("AppsAndGameActivityCache", pageStr, System.currentTimeMillis());
				activity.pageData = new JSONObject(pageStr);
				// If the cache was fresh, the fetched data only replaces pageData, without a
				// redraw.
				if (shouldRefresh) {
					activity.handler.sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
