/*
 * Holds a WeatherDayBean and a WeatherMoonBean side by side in two public fields with no logic;
 * both start null until assigned.
 */
package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMoonBean;

public class CalendarCardWeatherBean {
	public WeatherDayBean weatherBean;
	public WeatherMoonBean weatherMoonBean;
}
