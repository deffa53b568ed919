package cn.ralvitor.ecalendar.pad.module.weather.component.event;

/** Bus event: the weather of the city list was refreshed. */
public class WeatherRefreshEvent {
}
