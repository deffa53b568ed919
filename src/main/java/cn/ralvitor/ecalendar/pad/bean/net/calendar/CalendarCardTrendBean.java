package cn.ralvitor.ecalendar.pad.bean.net.calendar;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;

import java.util.ArrayList;

/** The weather trend card: the city's weather and the forecast days from today on. */
public class CalendarCardTrendBean {
    public WeatherData weatherBean;
    public ArrayList<WeatherDayBean> weatherList;
}
