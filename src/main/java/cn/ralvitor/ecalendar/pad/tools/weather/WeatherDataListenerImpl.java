package cn.ralvitor.ecalendar.pad.tools.weather;

/** The weather view's data listener; the interface asks for nothing beyond knowing its view. */
class WeatherDataListenerImpl implements WeatherDataListener {
    final WeatherContentView view;

    WeatherDataListenerImpl(WeatherContentView view) {
        this.view = view;
    }
}
