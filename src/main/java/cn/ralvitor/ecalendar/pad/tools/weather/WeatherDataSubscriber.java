package cn.ralvitor.ecalendar.pad.tools.weather;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;

/**
 * Takes the weather that loadWeather fetched (null when the view has no city) on the main thread:
 * stores it and sends message 0, which binds it as the cached weather is bound.
 */
class WeatherDataSubscriber extends rx.Subscriber<Object> {
    final WeatherContentView view;

    WeatherDataSubscriber(WeatherContentView view) {
        this.view = view;
    }

    @Override
    public void onNext(Object data) {
        view.weatherData = (WeatherData) data;
        view.loading = false;
        view.messageHandler.sendEmptyMessage(0);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        view.loading = false;
        e.printStackTrace();
    }
}
