/*
 * Applies CityManager weather results to AddCityActivity's city rows. Each successful load copies
 * today's temperature, weather text, icon and AQI into the CityBean at the reported index, then
 * refreshes the list adapter and posts a WeatherRefreshEvent. The two failure callbacks only reset
 * the activity's pending-refresh bookkeeping, and a refresh failure also clears the manager's
 * cancel flag. No state is kept here apart from the activity reference, and all reads and writes
 * go through the activity's package-visible fields.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AqiBean;
import cn.ralvitor.ecalendar.pad.bean.CityBean;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.CityManager;
import cn.ralvitor.ecalendar.pad.module.weather.component.event.WeatherRefreshEvent;

import de.greenrobot.event.EventBus;

/**
 * 天气加载回调
 *
 */
class AddCityWeatherCallback implements CityManager.Callback {
    /**
     * Owner of the city list, adapter, managers and refresh flags that this callback reads and
     * updates.
     */
    final AddCityActivity activity;

    AddCityWeatherCallback(AddCityActivity activity) {
        this.activity = activity;
    }

    /**
     * Out-of-range indices are ignored. A null result, or one arriving after the refresh was
     * cancelled, leaves the city unchanged. The list is still refreshed and WeatherRefreshEvent
     * still sent in that case.
     */
    @Override
    public void onWeatherLoaded(String cmdKey, int index, WeatherInfo weather) {
        if (index >= 0 && index < activity.cityList.size()) {
            CityBean city = activity.cityList.get(index);
            if (weather != null && !activity.cityManager.isCanceled()) {
                city.currentTemp = weather.currentTemp;  //当前温度
                // When today's index is -1 or beyond the forecast list, only currentTemp changes,
                // and every other city field keeps its earlier value.
                int currentDayIndex = weather.getTodayIndex();

                if (currentDayIndex > -1 && currentDayIndex < weather.forecasts.size()) {
                    DailyWeather dailyWeather = weather.forecasts.get(currentDayIndex);
                    boolean isDay = ViewUtils.isDayTime(dailyWeather); //是否白天
                    city.isDay = isDay;
                    city.high = dailyWeather.high;
                    city.low = dailyWeather.low;
                    // Live weather text wins, and its weatherCode picks the icon. Otherwise the
                    // forecast's day or night type and code are used, chosen by isDay.
                    if (!TextUtils.isEmpty(weather.currentWeather)) {
                        city.weather = weather.currentWeather;
                        // getIconIndex returns a position in WeatherUtils.ICON, which holds
                        // drawable ids; isDay selects the day or night variant.
                        city.weatherIcon = WeatherUtils.ICON[WeatherUtils.getIconIndex(weather.weatherCode,
                                city.weather,
                                isDay)];
                    } else if (isDay) {
                        city.weather = dailyWeather.dayType;
                        city.weatherIcon = WeatherUtils.ICON[WeatherUtils.getIconIndex(dailyWeather.dayCode,
                                city.weather,
                                isDay)];
                    } else {
                        city.weather = dailyWeather.nightType;
                        city.weatherIcon = WeatherUtils.ICON[WeatherUtils.getIconIndex(dailyWeather.nightCode,
                                city.weather,
                                isDay)];
                    }
                    // A non-empty live AQI is preferred. A missing AqiBean or an empty value falls
                    // back to today's forecast AQI.
                    AqiBean aqiInfo = weather.aqi;
                    if (aqiInfo != null) {
                        if (!TextUtils.isEmpty(aqiInfo.aqi)) {
                            city.aqi = weather.aqi.aqi;
                        } else {
                            city.aqi = dailyWeather.aqi;
                        }
                    } else {
                        city.aqi = dailyWeather.aqi;
                    }
                }

            }
            // Runs for every in-range index, so listeners get one event per load even when the
            // city itself was left unchanged.
            activity.adapter.notifyDataSetChanged();
            EventBus.getDefault().post(new WeatherRefreshEvent());
        }
    }

    /**
     * 天气加载失败回调
     *
     * @param key   请求码
     * @param index 索引值
     */
    @Override
    public void onWeatherLoadFailed(String key, int index) {
        // Clears the pending refresh. If a city had just been added, the change of the city list
        // is announced with no position.
        activity.hasPendingRefresh = false;
        activity.pendingIndex = -1;
        if (activity.cityAdded) {
            activity.cityAdded = false;
            activity.cityDataManager.broadcastCityChanged(-1, 1);
        }

    }

    /**
     * 天气刷新结束，重置索引
     */
    @Override
    public void onWeatherRefreshFailed(String key, int index) {
        // Also clears the selection and the cancel flag, so later results update cities again.
        activity.hasPendingRefresh = false;
        activity.pendingIndex = -1;
        activity.selectedIndex = -1;
        activity.cityManager.cancelRefresh(false);
    }

    /**
     * Load start changes nothing; the activity reacts only to results and failures.
     */
    @Override
    public void onWeatherLoadStart(String key, int index) {

    }
}
