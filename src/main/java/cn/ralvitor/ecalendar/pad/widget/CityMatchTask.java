/*
 * Runnable that cycles the selected city to the next row of the stored city list, wrapping to the
 * first, and posts the result to the widget's handler: 6 when no city key is saved or no cities
 * are returned, 4 when exactly one city exists, and 3 once a list of two or more has been scanned.
 * The new name, key and id go into AppSettings and CalendarPreferences.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

class CityMatchTask implements Runnable {
    final myWidget_weather2 widget;

    CityMatchTask(myWidget_weather2 myWidget_weather2) {
        this.widget = myWidget_weather2;
    }

    public void run() {
        String cityCode = AppSettings.getInstance(this.widget.context).getCityKey();
        if (cityCode.equals("")) {
            this.widget.handler.sendEmptyMessage(6);
        } else {
            Cursor cursor = CalendarDbManager.getInstance(this.widget.context).queryCities();
            if (cursor == null || !cursor.moveToFirst()) {
                this.widget.handler.sendEmptyMessage(6);
            } else if (cursor.getCount() > 1) {
                // switch to the city after the current one, wrapping around to the first
                do {
                    // Rows use column 0 as the id, column 1 as the key and column 2 as the name.
                    // After a match, the located city code is cleared as well; if no row matches,
                    // nothing changes, yet 3 is still sent.
                    if (cursor.getString(1).equals(cityCode)) {
                        if (cursor.moveToNext()) {
                            AppSettings.getInstance(this.widget.context).setCity(cursor.getString(2), cursor.getString(1));
                            CalendarPreferences.getInstance(this.widget.context).setCityId(cursor.getInt(0));
                        } else if (cursor.moveToFirst()) {
                            AppSettings.getInstance(this.widget.context).setCity(cursor.getString(2), cursor.getString(1));
                            CalendarPreferences.getInstance(this.widget.context).setCityId(cursor.getInt(0));
                        }
                        AppSettings.getInstance(this.widget.context).setLocatedCityCode("");
                        break;
                    }
                } while (cursor.moveToNext());
                this.widget.handler.sendEmptyMessage(3);
            } else {
                cursor.close();
                this.widget.handler.sendEmptyMessage(4);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
