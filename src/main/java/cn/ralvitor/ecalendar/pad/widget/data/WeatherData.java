package cn.ralvitor.ecalendar.pad.widget.data;

/**
 * What the 4x2 weather widgets show: today's solar and lunar date, the clock, the city and its
 * current weather. Temperatures are digits without the degree sign; dateFlag and timeFlag at 0
 * make the next refresh rewrite the date and the time.
 */
public class WeatherData {
    public int year;
    public int month;
    public int day;
    public String week = "";
    public String lunarMonth = "";
    public String lunarDay = "";
    public String cyclicalYear = "";
    public String cyclicalMonth = "";
    public String cyclicalDay = "";
    public String yearName = "";
    public String notice = "";
    public String taskText = "";

    public int hour;
    public int minute;
    /** 1 before noon, 2 after. */
    public int amPm;
    public int amPmFlag;
    public String shichen = "";
    public int dateFlag;
    public int timeFlag;

    public String cityName = "";
    public String cityKey = "";
    public String updateTime = "";
    public String weather = "";
    public String weatherDesc = "";
    public int weatherIcon;
    public String dayWeatherCode = "";
    public String nightWeatherCode = "";
    public boolean isDayTime;
    public String currentTemp = "";
    public String realTemp = "";
    public String highTemp = "";
    public String lowTemp = "";
    public String wind = "";
    public String humidity = "";
    public String aqi = "";
    public String aqiQuality = "";
    public String advice = "";
    public String uv = "";
    public String indexValue = "";
    public String extraInfo = "";
}
