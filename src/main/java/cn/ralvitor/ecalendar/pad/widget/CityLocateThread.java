/*
 * Background thread that moves the widget's chosen city to the next stored city and reports the
 * outcome to the widget's handler by message code: 6 when no city key is set or the city query
 * returns nothing, 4 when only one city is stored, and 3 after scanning two or more. The new
 * choice is written to AppSettings and CalendarPreferences, which the rest of the app also reads.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

class CityLocateThread extends Thread {
	final myWidget_weather4x1 widget;
	
	CityLocateThread(myWidget_weather4x1 widget){
		this.widget = widget;
	}

	public void run() {
		String str = AppSettings.getInstance(widget.context).getCityKey();
		if (str.equals("")) {
			widget.handler.sendEmptyMessage(6);
			return;
		}else{
			Cursor localCursor = CalendarDbManager.getInstance(widget.context).queryCities();
			if ((localCursor != null) && (localCursor.moveToFirst())) {
				if(localCursor.getCount()>1){
					// switch to the city after the current one, wrapping around to the first
					do {
						// Column 1 holds the city key compared with the saved one. For example,
						// with rows A, B, C and saved key C, moveToNext fails, so the cursor wraps
						// to A; if no row matches, nothing is stored but 3 is still sent.
						if (localCursor.getString(1).equals(str)) {
							if (localCursor.moveToNext()) {
								AppSettings.getInstance(widget.context).setCity(
										localCursor.getString(2), localCursor
										.getString(1));
								CalendarPreferences.getInstance(widget.context).setCityId(
										localCursor.getInt(0));
							} else if (localCursor.moveToFirst()) {
								AppSettings.getInstance(widget.context).setCity(
										localCursor.getString(2), localCursor
										.getString(1));
								CalendarPreferences.getInstance(widget.context).setCityId(
										localCursor.getInt(0));
							}
							break;
						}
					} while (localCursor.moveToNext());
					widget.handler.sendEmptyMessage(3);
				}else{
					localCursor.close();
					widget.handler.sendEmptyMessage(4);
				}
			}else{
				widget.handler.sendEmptyMessage(6);
			}
			if(localCursor != null){
			localCursor.close();
			}
		}
	}
}
