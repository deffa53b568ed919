package cn.ralvitor.ecalendar.pad.bus.event;

/** The weather city list or the current city changed. */
public class WeatherCityChangedEvent {
    public boolean changed;
}
