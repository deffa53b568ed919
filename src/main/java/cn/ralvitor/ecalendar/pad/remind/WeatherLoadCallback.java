/*
 * Handles DataPresenter's weather result by ignoring the passed bean and reading
 * ApplicationManager's cached WeatherInfo instead. It writes the weather text, icon and AQI fields
 * of the DailyRemindActivity it holds, then sends message 1 so uiHandler runs updateWeatherView.
 * When no WeatherInfo is cached, it returns without sending the message. Exceptions are printed,
 * and any fields not reached keep their earlier values.
 */
package cn.ralvitor.ecalendar.pad.remind;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.common.DataPresenter;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class WeatherLoadCallback implements DataPresenter.ResultCallback {
    final DailyRemindActivity activity;

    WeatherLoadCallback(DailyRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(WeatherDayBean weather) {
        try {
            WeatherInfo info = ApplicationManager.getInstance().getWeather();
            if (info == null) {
                return;
            }

            if (!info.forecasts.isEmpty()) {
                int todayIdx = info.getTodayIndex();
                // getTodayIndex may point past the end of forecasts; in that case the text and
                // icon are left unchanged.
                if (todayIdx < info.forecasts.size()) {
                    DailyWeather today = info.forecasts.get(todayIdx);
                    boolean isDaytime = ViewUtils.isDayTime(today);
                    // The unit suffix is stripped from the low value only. For example, high "28℃"
                    // and low "19℃" give "28℃/19°  " followed by the day or night type.
                    activity.weatherDesc = today.high + "/" +
                            today.low.replace("°C", "").replace("℃", "") + "°  " + (isDaytime ? today.dayType : today.nightType);

                    int idx = 0;
                    // A nonempty current condition selects the icon; otherwise today's day or
                    // night forecast code does, depending on isDayTime.
                    if (!TextUtils.isEmpty(info.currentWeather)) {
                        idx = WeatherUtils.getWeatherIconIndex(info.weatherCode, info.currentWeather, isDaytime);
                    } else {
                        if (isDaytime) {
                            idx = WeatherUtils.getWeatherIconIndex(today.dayCode, today.dayType, ViewUtils.isDayTime(today));
                        } else {
                            idx = WeatherUtils.getWeatherIconIndex(today.nightCode, today.nightType, false);
                        }
                    }

                    activity.weatherIconRes = WeatherUtils.weatherIcons[idx];
                }
            }

            // The text is the AQI value followed by its level text, and the background comes from
            // the same value's level.
            if (info.aqi != null) {
                activity.festivalText = info.aqi.value + WeatherUtils.getAqiLevelText(activity, info.aqi.value);
                activity.festivalBgRes = WeatherUtils.getAqiLevelBg(info.aqi.value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.uiHandler.sendEmptyMessage(1);
    }
}
