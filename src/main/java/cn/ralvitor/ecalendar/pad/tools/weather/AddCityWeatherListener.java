/*
 * Receives per-city weather load results and copies today's figures into the matching CityInfo of
 * the add-city list. onSuccess writes the current temperature, high and low, weather text, icon
 * and AQI unless the load was canceled. It then refreshes the adapter and posts a WeatherStub
 * event on the EventBus. onFinish and onError reset the activity's pending refresh state. onError
 * can also update the current city.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.CityInfo;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.module.weather.ui.widget.WeatherStub;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import de.greenrobot.event.EventBus;

class AddCityWeatherListener implements ImageLoaderManager.LoadCallback {

    final AddCityActivity activity;

    AddCityWeatherListener(AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String cityKey, int position) {

    }

    @Override
    public void onSuccess(String cityKey, int position, WeatherData weatherData) {
        // A result for a position outside the current list returns before the adapter is notified
        // or any event is posted.
        if (position < 0 || position >= activity.cityList.size()) {
            return;
        }
        CityInfo info = (CityInfo) activity.cityList.get(position);
        // Null data or a canceled refresh leaves the CityInfo unchanged, but the adapter is still
        // notified and the event still posted.
        if (weatherData != null && !activity.weatherManager.isCanceled()) {
            info.currentTemp = weatherData.currentTemp;
            int todayIndex = weatherData.getTodayIndex();
            // If today's index is missing or past dayList, only currentTemp is updated.
            if (todayIndex >= 0 && todayIndex < weatherData.dayList.size()) {
                WeatherDayBean weatherItem = weatherData.dayList.get(todayIndex);
                // Day or night, taken from today's entry, selects both the weather text and the
                // icon variant.
                boolean isDay = ViewUtils.isDayTime(weatherItem);
                info.isDay = isDay;
                info.high = weatherItem.high;
                info.low = weatherItem.low;
                // Live current weather wins over the forecast. Without it, today's day or night
                // forecast text and code are used, e.g. at night nightWeather with
                // nightWeatherCode.
                if (!TextUtils.isEmpty(weatherData.currentWeather)) {
                    info.weather = weatherData.currentWeather;
                    int index = WeatherUtils.getWeatherIndex(weatherData.currentWeatherCode, info.weather, isDay);
                    info.weatherIcon = WeatherUtils.weatherIcons[index];
                } else {
                    info.weather = isDay ? weatherItem.dayWeather : weatherItem.nightWeather;
                    int index = WeatherUtils.getWeatherIndex(isDay ? weatherItem.dayWeatherCode : weatherItem.nightWeatherCode, info.weather, isDay);
                    info.weatherIcon = WeatherUtils.weatherIcons[index];
                }
                // AQI comes from the live air quality block when that block has a non-empty aqi,
                // else from today's forecast entry.
                if (weatherData.airQuality != null) {
                    if (!TextUtils.isEmpty(weatherData.airQuality.aqi)) {
                        info.aqi = weatherData.airQuality.aqi;
                    } else {
                        info.aqi = weatherItem.aqi;
                    }
                } else {
                    info.aqi = weatherItem.aqi;
                }
            }
        }
        // Runs for every in-range result, including canceled or null ones, so the list always
        // redraws.
        activity.cityAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new WeatherStub());
    }

    @Override
    public void onFinish(String cityKey, int position) {
        activity.needRefresh = false;
        activity.pendingPosition = -1;
        activity.selectedPosition = -1;
        // Clears the cancel flag so the results of the next refresh are applied again.
        activity.weatherManager.setCanceled(false);
    }

    @Override
    public void onError(String cityKey, int position) {
        activity.needRefresh = false;
        activity.pendingPosition = -1;
        // A pending city switch flag is consumed here, and updateCurrentCity is called once for
        // it.
        if (activity.cityChanged) {
            activity.cityChanged = false;
            activity.cityManager.updateCurrentCity(-1, 1);
        }
    }
}
