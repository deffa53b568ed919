package cn.ralvitor.ecalendar.pad.bean;

import java.util.ArrayList;

/** The weather of a city for sharing: the temperature now and the forecast days. */
public class CityWeatherBean {
    public String nowTemp = "";
    public ArrayList<DayWeatherBean> forecastList = new ArrayList<>();
}
