/*
 * Reports whether the cached ad record for a type and order needs reloading; a missing cursor or
 * missing row counts as expired.
 */
package cn.ralvitor.ecalendar.pad.tools.life.ads;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.manager.CacheManager;

public class AdExpireChecker {

	public static boolean shouldReload(Context ctx, String adType, String sdkOrder, long expireDuration) {
		boolean expired = true;
		CacheManager cm = CacheManager.getInstance(ctx);
		Cursor c = cm.query(adType, sdkOrder);
		if (c != null) {
			if (c.moveToNext()) {
				// column 3 holds the time the record was saved
				long time = c.getLong(3);
				// Saved at 1000 with duration 500: at time 1600 the row is deleted and true is
				// returned.
				if (System.currentTimeMillis() > time + expireDuration)
					cm.deleteRecord(adType, sdkOrder);
				else
					expired = false;
			}
			c.close();
		}
		return expired;
	}

}
