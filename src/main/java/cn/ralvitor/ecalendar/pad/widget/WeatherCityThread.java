/*
 * Moves the weather widget's chosen city to the next row of the saved city list on a background
 * thread, wrapping from the last row to the first, and reports the result to uiHandler. It sends 2
 * when no province code is saved or the query yields no rows, 3 when only one city exists, and 4
 * after the cycling loop. A switch stores the province info in AppSettings and stores the row id
 * as the chosen city in CalendarPreferences.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

// 天气城市信息线程
class WeatherCityThread extends Thread {
	
	final WeatherTrendWidget4x4 widget4x4;
	
	WeatherCityThread(WeatherTrendWidget4x4 co) {
		widget4x4 = co;
	}
	
	@Override
	public void run() {
		String firstCode = AppSettings.getInstance(widget4x4.mContext.getApplicationContext()).getProvinceCode();
		if(firstCode.equals("")){
			widget4x4.uiHandler.sendEmptyMessage(2);//设置城市
		}else{
			Cursor cursor = CalendarDbManager.getInstance(widget4x4.mContext.getApplicationContext()).queryCities();
			Cursor calendarcitycord = cursor;
			if (calendarcitycord != null && calendarcitycord.moveToFirst()) {
				// With a single row there is no other city to switch to.
				if (calendarcitycord.getCount() > 1) {
					// 切换到当前城市的下一个城市，若已是最后一个则回到第一个
					do{
						// Example: with rows A, B and C and C current, moveToNext fails,
						// moveToFirst succeeds and A becomes current. If no row matches the saved
						// code, nothing changes but message 4 is still sent.
						if(calendarcitycord.getString(1).equals(firstCode)){
							if(calendarcitycord.moveToNext()){
								AppSettings.getInstance(widget4x4.mContext.getApplicationContext()).setProvinceInfo(calendarcitycord.getString(2), calendarcitycord.getString(1));//未加判断，如果属性值有空的
								CalendarPreferences.getInstance(widget4x4.mContext).setChooseCityId(calendarcitycord.getInt(0));
							}else if(calendarcitycord.moveToFirst()){
								AppSettings.getInstance(widget4x4.mContext.getApplicationContext()).setProvinceInfo(calendarcitycord.getString(2), calendarcitycord.getString(1));//未加判断，如果属性值有空的
								CalendarPreferences.getInstance(widget4x4.mContext).setChooseCityId(calendarcitycord.getInt(0));
							}
							break;
						}
					}while(calendarcitycord.moveToNext());
					widget4x4.uiHandler.sendEmptyMessage(4);//刷新数据
				} else {
					widget4x4.uiHandler.sendEmptyMessage(3);//请添加城市
				}
			} else {
				widget4x4.uiHandler.sendEmptyMessage(2);//设置城市
			}
			if(cursor != null)
				cursor.close();
		}
	}
}
