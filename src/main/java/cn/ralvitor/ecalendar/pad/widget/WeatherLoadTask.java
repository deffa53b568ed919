/*
 * Loads weather for one city away from the handler's thread. It tries WeatherFetcher.fetchWeather
 * first and falls back to WeatherFetcher.loadWeather on an exception or a null result, then stores
 * the data in the widget and posts message 5.
 */
package cn.ralvitor.ecalendar.pad.widget;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;

/**
 * widget天气的多线程上的获取数据实现
 */
class WeatherLoadTask implements Runnable{
	final String cityName;
	final String cityCode;
	final myWidget_weather4x1 widget;
	
	WeatherLoadTask(myWidget_weather4x1 widget,String cityName,String cityCode){
		this.widget = widget;
		this.cityName = cityName;
		this.cityCode = cityCode;
	}

	public void run() {
		WeatherData localObject = null;
		if(cityName.equals("")||cityCode.equals("")){
		}else{
			try{
				localObject = WeatherFetcher.fetchWeather(widget.context, cityName, cityCode);
			}catch(Exception e){
				e.printStackTrace();
				try{
					localObject = WeatherFetcher.loadWeather(widget.context, cityCode);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		if(localObject == null){
			localObject = WeatherFetcher.loadWeather(widget.context, cityCode);
		}
		// With no data, the previous weatherInfo is kept but relabelled with the requested city
		// name; if there was none, weatherInfo stays null.
		if(localObject == null){
			if(widget.weatherInfo!=null){
				widget.weatherInfo.cityName=cityName;
			}
		}else{
			widget.weatherInfo=localObject.weatherInfo;
		}
		widget.handler.sendEmptyMessage(5);
	}
}
