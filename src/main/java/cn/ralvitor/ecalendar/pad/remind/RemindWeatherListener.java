/*
 * Fills the remind activity's weather and air-quality display fields from the app-wide
 * WeatherData, then signals its handler to refresh. It covers today's temperature range and
 * condition, a weather icon chosen for day or night, and the AQI text and level. The todayWeather
 * argument is not read; everything comes from ApplicationManager.
 */
package cn.ralvitor.ecalendar.pad.remind;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.DataPresenter;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class RemindWeatherListener implements DataPresenter.ResultCallback {

    final DailyRemindActivity activity;

    RemindWeatherListener(DailyRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWeatherResult(WeatherDayBean todayWeather) {
        try {
            WeatherData weatherBean = ApplicationManager.getInstance().getWeatherData();
            // With no weather data it returns before sending message 1, so the display is not
            // refreshed. Every other path, including a caught exception, reaches the message.
            if (weatherBean == null) {
                return;
            }

            if (!weatherBean.dayList.isEmpty()) {
                int i = weatherBean.getTodayIndex();
                // Only the upper bound of the index is checked, so getTodayIndex must not return a
                // negative value.
                if (i < weatherBean.dayList.size()) {
                    WeatherDayBean todayWeatherDay = weatherBean.dayList.get(i);
                    boolean isDay = ViewUtils.isDayTime(todayWeatherDay);

                    // The unit markers are stripped from the low value only. For example, high
                    // "25" and low "18℃" give "25/18°  " followed by the day or night condition.
                    activity.weatherText = todayWeatherDay.high + "/"
                            + todayWeatherDay.low.replace
                            ("°C", "").replace("℃", "") + "°  " + (isDay ? todayWeatherDay.dayType : todayWeatherDay.nightType);

                    int type = 0;
                    // When a current weather reading exists, its code picks the icon. Otherwise
                    // the day or night icon of today's forecast is used, based on isDayTime.
                    if (!TextUtils.isEmpty(weatherBean.currentWeather)) {
                        type = WeatherUtils.getIconIndex(weatherBean.currentWeatherCode, weatherBean.currentWeather, isDay);
                    } else {
                        type = isDay ? WeatherUtils.getIconIndex(todayWeatherDay.dayIcon, todayWeatherDay.dayType, ViewUtils.isDayTime(todayWeatherDay)) : WeatherUtils.getIconIndex
                                (todayWeatherDay.nightIcon, todayWeatherDay.nightType, false);
                    }

                    // The index returned by getIconIndex must lie within weatherIcons. If it does
                    // not, the exception is caught below and the fields set earlier remain.
                    activity.weatherIcon = WeatherUtils.weatherIcons[type];
                }
            }
            // Quality is applied even when dayList is empty. The text is the AQI value followed by
            // the level text for that value.
            if (weatherBean.quality != null) {
                activity.qualityText = weatherBean.quality.value + WeatherUtils.getAqiLevelText(activity, weatherBean.quality.value);
                activity.qualityLevel = WeatherUtils.getQualityLevel(weatherBean.quality.value);
            }
        } catch (Exception e) {
            // An exception here only prints its stack trace, so fields may be partly updated when
            // message 1 is sent.
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(1);
    }

}
