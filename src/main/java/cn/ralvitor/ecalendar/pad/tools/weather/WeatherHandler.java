package cn.ralvitor.ecalendar.pad.tools.weather;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;

/**
 * Runs WeatherContentView's UI work for each message code on the handler's thread: rebinding data,
 * reloading, refreshing when stale, refreshing the header, loading ads and scheduling follow-up
 * runnables.
 */
class WeatherHandler extends Handler {
    final WeatherContentView weatherView;

    WeatherHandler(WeatherContentView weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 0 ends a refresh: it rebinds the view when data has loaded, stops the refresh
            // icon's animation and posts RefreshRunnable 500 ms later, and a failed rebind is only
            // printed, so the animation still stops.
            case 0:
                if (weatherView.weatherData != null) {
                    try {
                        weatherView.notifyRefreshListener();
                        weatherView.bindItems();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (weatherView.iconButton != null) {
                    weatherView.iconButton.clearAnimation();
                }
                postDelayed(new RefreshRunnable(this), 500);
                break;
            case 10:
                // Code 10 starts a load with the arguments 0 and null.
                weatherView.loadWeather(0, null);
                break;
            case 11:
                weatherView.refreshIfStale();
                break;
            case 12:
                weatherView.bindItems();
                break;
            case 13:
                // Code 13 delays the weather-updated broadcast by one second.
                postDelayed(new WeatherUpdateNotifier(this), 1000);
                break;
            case 14:
                String province = AppSettings.getInstance(ApplicationManager.context).getProvinceName();
                // only the header of the currently shown city is refreshed
                if (weatherView.weatherData != null && TextUtils.equals(weatherView.weatherData.city, province)) {
                    weatherView.headerView.refresh();
                    // forceRefresh is cleared only when the header was actually refreshed for the
                    // shown city.
                    weatherView.forceRefresh = false;
                }
                break;
            case 15:
                // Code 15 tells a registered listener that a refresh has started before ads are
                // loaded.
                if (weatherView.refreshListener != null) {
                    weatherView.refreshListener.onRefreshStart();
                }
                weatherView.loadAds();
                break;
        }
    }
}
