/*
 * Refresh job for a myWidget_weather2: date, time and weather are each redone when their flag is
 * set or when the shared static weatherData shows them missing, and the matching static timestamp
 * is recorded. It always ends by posting message 5, plus message 7 when sendNotice is true.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * 更新天气数据的进程
 */
class WeatherUpdateTask2 implements Runnable{
	final boolean updateDate;
	final boolean updateTime;
	final boolean updateLocation;
	final myWidget_weather2 widget;
	final boolean sendNotice;

	WeatherUpdateTask2(myWidget_weather2 widget, boolean updateDate, boolean updateTime, boolean updateLocation,boolean sendNotice) {
		this.widget = widget;
		this.updateDate = updateDate;
		this.updateTime = updateTime;
		this.updateLocation = updateLocation;
		this.sendNotice = sendNotice;
	}

	public void run() {
		ViewUtils.log("update................"+updateDate+"  "+updateTime+"  "+updateLocation);
		// A dateFlag or timeFlag of 0 forces that refresh, whatever the caller passed.
		if(updateDate || myWidget_weather2.weatherData.dateFlag == 0){
			myWidget_weather2.lastDate = widget.dateFormat.format(System.currentTimeMillis());
			widget.updateLunarInfo();
		}
		if(updateTime || myWidget_weather2.weatherData.timeFlag == 0){
			myWidget_weather2.lastTime = widget.timeFormat.format(System.currentTimeMillis());
			widget.updateTime();
		}
		// A null or empty cityName counts as no weather loaded, so weather is loaded using the
		// city name and key saved in AppSettings.
		if(updateLocation || myWidget_weather2.weatherData.cityName == null || myWidget_weather2.weatherData.cityName!=null&&myWidget_weather2.weatherData.cityName.equals("")){
			myWidget_weather2.lastFetchTime = System.currentTimeMillis();
			widget.loadWeather(AppSettings.getInstance(widget.context).getCityName(),AppSettings.getInstance(widget.context).getCityKey());
		}
		Message redrawMessage = new Message();
		redrawMessage.what = 5;
		widget.handler.sendMessage(redrawMessage);
		if(sendNotice){
			Message toastMessage = new Message();
			toastMessage.what = 7;
			widget.handler.sendMessage(toastMessage);
		}
	}
}
