package cn.ralvitor.ecalendar.pad.bean;

/** One forecast day of a city, as shared with a record. */
public class DayWeatherBean extends WeatherDayBean {
}
