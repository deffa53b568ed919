/*
 * Loads weather for the stored city key and prefers fresh in-memory or disk data over a network
 * fetch. Mode 0 first reuses the ApplicationManager copy while it is younger than
 * getCacheDuration, and other modes skip that memory check. Stale or missing data falls back to
 * WeatherFetcher.getCachedWeather and then fetchWeather, while forceRefresh goes straight to the
 * network. Message 3 follows each network fetch, and message 2 carries the loaded data except on
 * the forceRefresh path, which returns first.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;

class CacheLoadRunnable implements Runnable {
	final DataPresenter owner;
	final int mode;

	CacheLoadRunnable(DataPresenter dataPresenter, int i) {
		this.owner = dataPresenter;
		this.mode = i;
	}

	@Override
	public void run() {
		WeatherData data = null;
		String temp = owner.dataStore.getCityKey();
		String cityType = owner.dataStore.getCityName();
		if (!TextUtils.isEmpty(temp)) {
			try {
				if (owner.forceRefresh) {
					data = WeatherFetcher.fetchWeather(owner.context, cityType, temp);
					owner.appManager.setWeatherData(data, mode == 1);
					owner.resultHandler.sendEmptyMessage(3);
					return;
				}
				boolean loadWeather;
				if (mode == 0) {
					data = owner.appManager.getWeatherData();
					loadWeather = false;
					if (data == null) {
						loadWeather = true;
					} else if (System.currentTimeMillis() - data.updateTime >= owner.dataStore.getCacheDuration()) {
						loadWeather = true;
					}
				} else {
					loadWeather = true;
				}

				if (loadWeather) {
					data = WeatherFetcher.getCachedWeather(owner.context, temp);
					if (data != null) {
						// The disk copy counts as fresh only while younger than the cache
						// duration. A null disk result leaves loadWeather true, so the network is
						// tried.
						loadWeather = System.currentTimeMillis() - data.updateTime >= owner.dataStore.getCacheDuration();
					}
					owner.appManager.setWeatherData(data, mode == 1);
				}
				if (loadWeather) {
					data = WeatherFetcher.fetchWeather(owner.context, cityType, temp);
					owner.appManager.setWeatherData(data, mode == 1);
					owner.resultHandler.sendEmptyMessage(3);
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// On any failure, including a network error, the disk copy is stored so
					// message 2 can still deliver data.
					data = WeatherFetcher.getCachedWeather(owner.context, temp);
					owner.appManager.setWeatherData(data, mode == 1);
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		}
		if (data != null) {
			owner.resultHandler.obtainMessage(2, data).sendToTarget();
		}
	}
}
