package cn.ralvitor.ecalendar.pad.service;

import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;

class WeatherSaveTask implements Runnable {
	final WeatherUpdateListener owner;
	final String cityName;
	final String cityCode;

	WeatherSaveTask(WeatherUpdateListener owner, String cityName,
					String cityCode) {
		this.owner = owner;
		this.cityName = cityName;
		this.cityCode = cityCode;
	}

	@Override
	public void run() {
		// A failed refresh is only logged. Message 4 is still sent to handler either way.
		try {
			WeatherFetcher.refreshWeather(owner.service,
					cityName, cityCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.service.handler.sendEmptyMessage(4);
	}
}
