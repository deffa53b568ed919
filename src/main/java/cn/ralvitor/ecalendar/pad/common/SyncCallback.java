package cn.ralvitor.ecalendar.pad.common;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;

/**
 * Handles a location fix by recording the reported city in the location weather cache and, when
 * needed, adopting it as the app's city. It returns early if the preference says the GPS city was
 * deleted, and does nothing for an empty city. A city matching the cached one skips the data
 * request; otherwise the cache row is rewritten and a DataPresenter is created. The
 * weather-updated runnable is then posted to the main handler.
 */
class SyncCallback implements
        LocationHelper.LocationCallback {
    final ApplicationManager manager;

    SyncCallback(ApplicationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLocationSuccess(String latitude,
                                String longitude, String country, String city,
                                String area, String street, String streetNumber) {
        if (CalendarPreferences.getInstance(ApplicationManager.context).isDelGPSCity()) {
            return;
        }
        Cursor u = null;
        if (!TextUtils.isEmpty(city)) {
            try {
                u = CalendarDatabase
                        .getInstance(manager.getApplicationContext())
                        .getLocationWeatherCache();
                // only a city that differs from the stored one triggers a new data request
                boolean isneedUpdate = true;
                if (u != null && u.moveToNext()) {
                    // Column 1 of the cache row holds the stored city, compared exactly, case
                    // included.
                    String temp_city_key = u.getString(1);
                    if (!temp_city_key.equals(city)) {
                        CalendarDatabase
                                .getInstance(manager.getApplicationContext())
                                .saveLocationWeatherCache(city, country,
                                        "", 0l);
                    } else {
                        isneedUpdate = false;
                    }
                } else {
                    // No cache row yet: save this city with empty text and zero, leaving
                    // isneedUpdate true.
                    CalendarDatabase.getInstance(manager.getApplicationContext())
                            .saveLocationWeatherCache(city, country, "",
                                    0l);
                }
                // Closed before u is reused for the second query.
                if (u != null) {
                    u.close();
                    u = null;
                }
                AppSettings mSet = AppSettings.getInstance(manager
                        .getApplicationContext());
                // No city chosen yet, so the located one becomes the app's city.
                if (TextUtils.isEmpty(mSet.getCityKey())) {
                    mSet.setCity(country, city);
                } else {
                    u = CalendarDatabase
                            .getInstance(manager.getApplicationContext())
                            .getWeatherCacheByKey(mSet.getCityKey());
                    // The chosen city has no weather cache row, so it is replaced by the located
                    // one.
                    if (u == null || !u.moveToNext()) {
                        mSet.setCity(country, city);
                    }

                    if (u != null) {
                        u.close();
                        u = null;
                    }

                }
                if(isneedUpdate) {
                    // The presenter is built only for what its constructor does; no reference is
                    // kept.
                    new DataPresenter(ApplicationManager.context, manager, null,
                            city, country);
                }

                ApplicationManager.mainHandler.post(new WeatherUpdateRunnable(this));
            } catch (Exception e) {
                // Any failure is printed and swallowed, which also skips the weather-updated post.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLocationFailed() {
    }

    @Override
    public void onSuccess(CityInfo cityInfo) {
    }
}
