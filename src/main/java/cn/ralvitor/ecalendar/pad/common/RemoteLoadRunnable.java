/*
 * Fetches weather from the network for the given id and kind, then stores it in the owner's
 * ApplicationManager with the flag true and sends message 3 to the result handler. An empty id
 * does nothing, and fetch errors are only logged.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;

class RemoteLoadRunnable implements Runnable {
	final String id;
	final String kind;
	final DataPresenter owner;

	RemoteLoadRunnable(DataPresenter dataPresenter, String id, String kind) {
		this.owner = dataPresenter;
		this.id = id;
		this.kind = kind;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(this.id)) {
			try {
				WeatherData weatherData = WeatherFetcher.fetchWeather(this.owner.context,
						this.kind, this.id);
				this.owner.appManager.setWeatherData(weatherData, true);
				this.owner.resultHandler.sendEmptyMessage(3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
