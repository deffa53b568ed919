/*
 * Builds a WeatherInfo for the weather notification on a background thread and, when
 * showNotification is set, sends it to the service's handler as message 1. Weather comes from a
 * forced refresh or a normal fetch when online, and from cache when offline. A null or
 * non-zero-status result falls back to cache, then to an empty WeatherData. Today's forecast entry
 * then supplies the icon, text, high and low, air quality and a current temperature clamped
 * between low and high.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;
import cn.ralvitor.padcalendar.R;

class WeatherNotificationTask implements Runnable {
	final NotificationService service;
	final boolean forceRefresh;
	final boolean showNotification;

	WeatherNotificationTask(NotificationService service, boolean forceRefresh, boolean showNotification) {
		this.service = service;
		this.forceRefresh = forceRefresh;
		this.showNotification = showNotification;
	}

	@Override
	public void run() {
		NotificationService.WeatherInfo msg = service.new WeatherInfo();
		try {
			if (ViewUtils
					.isNetworkAvailable(service)) {
				// forceRefresh selects refreshWeather over getWeather, and both use the service's
				// cityName and cityCode.
				if (forceRefresh) {
					msg.weatherData = WeatherFetcher.refreshWeather(
							service.getApplicationContext(),
							service.cityName, service.cityCode);
				} else {
					msg.weatherData = WeatherFetcher.getWeather(
							service.getApplicationContext(),
							service.cityName, service.cityCode);
				}
			} else {
				msg.weatherData = WeatherFetcher.loadCachedWeather(
						service.getApplicationContext(),
						service.cityCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only status 0 counts as success; any other status, a null result or an exception above
		// leaves the cache as the source.
		if (msg.weatherData == null || msg.weatherData.status != 0) {
			msg.weatherData = WeatherFetcher.loadCachedWeather(
					service.getApplicationContext(), service.cityCode);
		}

		// 防止有的位置访问msg.weatherData的时候报错可以默认初始化一次
		if (msg.weatherData == null) {
			msg.weatherData = new WeatherData();
		}

		try {
			int size = msg.weatherData.forecastList.size();
			if (size > 0) {
				int todayIndex = msg.weatherData.getTodayIndex();
				// An index at or past the end of the list shows the no-data icon and text instead
				// of reading past the list.
				if (todayIndex < size) {
					int index;
					WeatherDayBean day = msg.weatherData.forecastList
							.get(todayIndex);
					boolean isDaytime = ViewUtils.isDayTime(day);
					// A non-empty live type takes precedence over the forecast, using the live
					// icon with the forecast's day or night flag.
					if (!TextUtils.isEmpty(msg.weatherData.currentType)) {
						index = WeatherUtils.getIconIndex(
								msg.weatherData.currentIcon,
								msg.weatherData.currentType,
								isDaytime);
						msg.weatherText = msg.weatherData.currentType;
					} else if (isDaytime) {
						index = WeatherUtils.getIconIndex(day.dayIcon,
								day.dayType,
								ViewUtils.isDayTime(day));
						msg.weatherText = day.dayType;
					} else {
						index = WeatherUtils.getIconIndex(day.nightIcon,
								day.nightType, false);
						msg.weatherText = day.nightType;
					}
					// The same index is used for both icons.
					msg.largeIcon = WeatherUtils.weatherIcons[index];
					msg.smallIcon = WeatherUtils.weatherIcons[index];
					msg.highTemp = day.high;
					// Strips °C and ℃ so the low parses as an integer below, for example "3℃"
					// becomes "3". The high is used as given.
					msg.lowTemp = day.low.replace("°C", "")
							.replace("℃", "");

					if (msg.weatherData.airQuality != null) {
						msg.airQualityText = msg.weatherData.airQuality.aqi
								+ WeatherUtils
								.getAqiLevel(service,
										msg.weatherData.airQuality.aqi);
					}

					// 当前温度变化更合理的实况温度
					msg.currentTemp = msg.weatherData.currentTemp;
					// Clamps the live temperature into the forecast range, for example 30 with
					// high 28 gives 28, and -2 with low 0 gives 0. If any parse fails, currentTemp
					// keeps the raw live value set above.
					try {
						int temp = Integer
								.parseInt(msg.weatherData.currentTemp);
						int max = Integer
								.parseInt(msg.highTemp);
						if (temp > max) {
							temp = max;
						} else {
							// The low is parsed only when the temperature does not exceed the
							// high.
							int min = Integer
									.parseInt(msg.lowTemp);
							if (temp < min) {
								temp = min;
							}
						}

						msg.currentTemp = "" + temp;

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					msg.largeIcon = R.drawable.weather_no;
					msg.smallIcon = R.drawable.weather_no;
					msg.weatherText = service
							.getString(R.string.noData);
				}
			} else {
				// An empty forecast list shows the update-failed text rather than no-data.
				msg.largeIcon = R.drawable.weather_no;
				msg.smallIcon = R.drawable.weather_no;
				msg.weatherText = service
						.getString(R.string.update_fail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When false, the built info is discarded and no message is sent.
		if (showNotification) {
			service.handler
					.obtainMessage(1,
							msg).sendToTarget();
		}
	}
}
