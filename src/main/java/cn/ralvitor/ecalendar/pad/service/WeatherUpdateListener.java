/*
 * Location callback for MyService. On a fix with a non-empty city, it stores country and city in
 * AppSettings, saves them through CalendarDbManager and runs a WeatherSaveTask on a new cached
 * thread pool to refresh weather. It does nothing when the GPS city was deleted, ignores
 * onSuccess, and reports a failed fix as message 3.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.LocationHelper;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

import java.util.concurrent.Executors;

class WeatherUpdateListener implements LocationHelper.LocationCallback {
	final MyService service;

	WeatherUpdateListener(MyService service) {
		this.service = service;
	}

	@Override
	public void onLocationSuccess(String latitude, String longitude,
							   String country, String city, String province, String district,
							   String road) {
		// Checked first, so a deleted GPS city blocks the settings, database and weather updates
		// alike.
		if (CalendarPreferences.getInstance(service).isDelGPSCity()) {
			return;
		}

		final AppSettings settings = AppSettings
				.getInstance(service.getApplicationContext());

		// An empty or null city leaves everything unchanged.
		if (!TextUtils.isEmpty(city)) {
			settings.setProvinceInfo(country, city);
			CalendarDbManager.getInstance(
					service.getApplicationContext()).save(city,
					country, "", 0L);
			// Country and city fill the task's cityName and cityCode parameters in that order, the
			// same order used for setProvinceInfo and save.
			Executors.newCachedThreadPool().execute(
					new WeatherSaveTask(WeatherUpdateListener.this, country, city));
		}
	}

	@Override
	public void onSuccess(CityInfo item) {
	}

	@Override
	public void onLocationFailed() {
		// A failed fix is reported as what=3 on the service's handler.
		service.handler.sendEmptyMessage(3);
	}

}
