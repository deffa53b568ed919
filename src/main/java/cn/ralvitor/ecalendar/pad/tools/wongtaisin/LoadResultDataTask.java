/*
 * Background job that fills the result screen's data. It asks PeacockManager for common ad JSON
 * and marks the screen locked when any comes back, keeping the first parsed ad. It then loads the
 * saved record and the qian row for the activity's qianId. Columns 2 through 16 of that row fill
 * qianData's number, level, poem, title, explanation and ten sections, and message 100 to
 * uiHandler tells the UI the data is ready.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.psea.sdk.PeacockManager;

class LoadResultDataTask implements Runnable {
    final ResultActivity activity;

    LoadResultDataTask(ResultActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        String result = PeacockManager.getInstance(ApplicationManager.appContext, AppConfig.peacockKey).getCommonADJSONData(ApplicationManager.appContext, 54, "toutiao");
        // locked is true exactly when a non-blank payload came back. It is set before parsing, so
        // it stays true even when parsing yields no ad.
        activity.locked = !StringUtils.isBlank(result);

        if (!StringUtils.isBlank(result)) {
            AdParser adParser = AdParser.parseAdList(result, CalendarPreferences.getInstance(activity.context));
            // Only the first ad is kept. A null parser, a null list or an empty list leaves
            // currentAd unchanged.
            if (adParser != null && adParser.adList != null && !adParser.adList.isEmpty()) {
                activity.currentAd = adParser.adList.get(0);
            }
        }

        // The saved record is looked up whether or not the qian row below exists.
        activity.qianRecord = CalendarDbManager.getInstance(activity.context).querySavedRecord(activity.qianId);
        Cursor cursor = AlmanacManager.getInstance(activity.context).queryQian(activity.qianId + "");
        // An empty cursor makes moveToFirst false. That branch only closes the cursor, so message
        // 100 is not sent and the screen is not told data is ready.
        if (cursor != null && cursor.moveToFirst()) {
            activity.qianData.number = cursor.getString(2);
            activity.qianData.level = cursor.getString(3);
            activity.qianData.poem = cursor.getString(4);
            activity.qianData.title = cursor.getString(5);
            activity.qianData.explanation = cursor.getString(6);
            activity.qianData.sections[0] = cursor.getString(7);
            activity.qianData.sections[1] = cursor.getString(8);
            activity.qianData.sections[2] = cursor.getString(9);
            activity.qianData.sections[3] = cursor.getString(10);
            activity.qianData.sections[4] = cursor.getString(11);
            activity.qianData.sections[5] = cursor.getString(12);
            activity.qianData.sections[6] = cursor.getString(13);
            activity.qianData.sections[7] = cursor.getString(14);
            activity.qianData.sections[8] = cursor.getString(15);
            activity.qianData.sections[9] = cursor.getString(16);
            cursor.close();
            // qianId is copied into qianData only after every column is read, just before the UI
            // is notified.
            activity.qianData.qianId = activity.qianId;
            activity.uiHandler.sendEmptyMessage(100);
        } else if (cursor != null) {
            cursor.close();
        }
    }
}
