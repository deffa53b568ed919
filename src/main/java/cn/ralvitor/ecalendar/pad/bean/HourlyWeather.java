package cn.ralvitor.ecalendar.pad.bean;

/** One hour of the 24-hour view: "HH:mm" time, weather code, text and temperature. */
public class HourlyWeather {
    public String time = "";
    public String iconCode = "";
    public String description = "";
    public int temperature;
}
