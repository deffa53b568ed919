/*
 * Builds the weather summary for NotificationService. It fetches a WeatherInfo for the service's
 * city and district, and fetches again by district alone when the result is missing or has a
 * nonzero status. It then turns today's forecast into the icon, text, temperature and air-quality
 * fields of a NotificationService.WeatherData. The result is posted to the service's handler as
 * message 1 only when notifyHandler is set.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;
import cn.ralvitor.padcalendar.R;

class WeatherFetchTask implements Runnable {
  /**
   * When false, run still fetches and builds the data but drops it.
   */
  final boolean notifyHandler;
  final boolean isShowingLoading;
  final NotificationService service;

  WeatherFetchTask(NotificationService service, boolean isShowingLoading, boolean notifyHandler) {
    this.service = service;
    this.isShowingLoading = isShowingLoading;
    this.notifyHandler = notifyHandler;
  }

  @Override
  public void run() {
    // WeatherData is an inner class, so it is created through the service instance.
    NotificationService.WeatherData weatherData = this.service.new WeatherData();

    try {
      // With location enabled, both city and district go to the fetcher, and isShowingLoading
      // selects fetchWeatherRefresh over fetchWeatherInfo. Otherwise only the district is used.
      if (ViewUtils.isLocationEnabled(this.service)) {
        if (this.isShowingLoading) {
          weatherData.weatherBean = WeatherFetcher.fetchWeatherRefresh(
              this.service.getApplicationContext(), this.service.city, this.service.district);
        } else {
          weatherData.weatherBean = WeatherFetcher.fetchWeatherInfo(
              this.service.getApplicationContext(), this.service.city, this.service.district);
        }
      } else {
        weatherData.weatherBean = WeatherFetcher.fetchWeatherByDistrict(
            this.service.getApplicationContext(), this.service.district);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A missing result or nonzero status triggers one more fetch by district. This call is outside
    // the try, so an exception from it ends run without posting.
    if (weatherData.weatherBean == null || weatherData.weatherBean.status != 0) {
      weatherData.weatherBean = WeatherFetcher.fetchWeatherByDistrict(this.service.getApplicationContext(), this.service.district);
    }

    if (weatherData.weatherBean == null) {
      // Placeholder so weatherBean is never null from here on.
      weatherData.weatherBean = new WeatherInfo();
    }

    try {
      int size = weatherData.weatherBean.forecasts.size();
      if (size > 0) {
        int todayIndex = weatherData.weatherBean.getTodayIndex();
        // A todayIndex past the end of the forecasts yields the noData text, while an empty list
        // yields update_fail.
        if (todayIndex < size) {
          DailyWeather daily = weatherData.weatherBean.forecasts.get(todayIndex);
          boolean isNight = !ViewUtils.isDayTime(daily);
          int iconIndex;
          // A non-empty currentWeather wins and is drawn with the day flag. Otherwise the night or
          // day fields of today's forecast are used, as ViewUtils.isDayTime decides.
          if (!TextUtils.isEmpty(weatherData.weatherBean.currentWeather)) {
            iconIndex = WeatherUtils.getIconIndex(weatherData.weatherBean.weatherCode, weatherData.weatherBean.currentWeather, !isNight);
            weatherData.weatherText = weatherData.weatherBean.currentWeather;
          } else if (isNight) {
            iconIndex = WeatherUtils.getIconIndex(daily.nightCode, daily.nightType, ViewUtils.isDayTime(daily));
            weatherData.weatherText = daily.nightType;
          } else {
            iconIndex = WeatherUtils.getIconIndex(daily.dayCode, daily.dayType, true);
            weatherData.weatherText = daily.dayType;
          }

          weatherData.smallIconRes = WeatherUtils.weatherIcons[iconIndex];
          weatherData.weatherIconRes = WeatherUtils.weatherIcons[iconIndex];
          weatherData.lowTemp = daily.low;
          // Only the high temperature has its unit stripped, in both the "°C" and "℃" forms.
          weatherData.highTemp = daily.high.replace("°C", "").replace("℃", "");
          if (weatherData.weatherBean.aqi != null) {
            weatherData.airQuality = weatherData.weatherBean.aqi.value +
                WeatherUtils.getAqiLevelText(this.service, weatherData.weatherBean.aqi.value);
          }

          weatherData.currentTemp = weatherData.weatherBean.currentTemp;

          // Clamps the current temperature into [low, high]. With low 10 and high 20, a current 25
          // shows 20, 5 shows 10 and 15 shows 15. If any of the three values fails to parse,
          // currentTemp keeps the raw value set above.
          try {
            int currentTemp = Integer.parseInt(weatherData.weatherBean.currentTemp);
            int displayTemp = Integer.parseInt(weatherData.lowTemp);
            if (currentTemp >= displayTemp) {
              displayTemp = Integer.parseInt(weatherData.highTemp);
              if (currentTemp <= displayTemp) {
                displayTemp = currentTemp;
              }
            }

            weatherData.currentTemp = "" + displayTemp;
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          weatherData.smallIconRes = R.drawable.weather_no;
          weatherData.weatherIconRes = R.drawable.weather_no;
          weatherData.weatherText = this.service.getString(R.string.noData);
        }
      } else {
        weatherData.smallIconRes = R.drawable.weather_no;
        weatherData.weatherIconRes = R.drawable.weather_no;
        weatherData.weatherText = this.service.getString(R.string.update_fail);
      }
    } catch (Exception e) {
      // A failure here, such as a null forecasts list, keeps the fields already set, and the data
      // is still posted.
      e.printStackTrace();
    }

    if (this.notifyHandler) {
      this.service.handler.obtainMessage(1, weatherData).sendToTarget();
    }
  }
}
