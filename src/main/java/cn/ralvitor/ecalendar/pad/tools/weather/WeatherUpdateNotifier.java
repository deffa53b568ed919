package cn.ralvitor.ecalendar.pad.tools.weather;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;

/**
 * Sends the app's weather-updated broadcast from the weather view's context; WeatherHandler posts
 * it one second after message code 13.
 */
class WeatherUpdateNotifier implements Runnable {
    final WeatherHandler handler;


    WeatherUpdateNotifier(WeatherHandler handler) {
        this.handler = handler;
    }


    @Override
    public void run() {
        BroadcastUtils.sendBroadcast(handler.weatherView.context, "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
    }
}
