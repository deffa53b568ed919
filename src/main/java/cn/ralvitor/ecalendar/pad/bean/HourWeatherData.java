package cn.ralvitor.ecalendar.pad.bean;

/** The weather of one hour in the hourly forecast: temperature and air quality. */
public class HourWeatherData {
    public String time = "";
    public String temp = "";
    public AirQualityBean airQuality;
}
