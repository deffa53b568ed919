/*
 * Builds the weather pages' model of one city from cached weather text. parse hands the text to a
 * fresh WeatherInfo, copies its observation fields, and replaces the forecast, index, tip and moon
 * lists with that object's lists. The lookup methods then search those lists with yyyyMMdd keys
 * from dateKey and return positions the pages can select.
 */
package cn.ralvitor.ecalendar.pad.bean;

import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMinuteBean;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMoonBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The weather pages' model of one city: the fetched WeatherInfo and what the pages show from it,
 * forecast days (dates yyyyMMdd), hours, life indexes and tips, summaries, moon and rain.
 */
public class WeatherData {
    public WeatherInfo weatherInfo;
    public int status;
    public String city = "";
    public String cityKey = "";
    public String cityName = "";
    public long updateTime;
    public String currentTemp = "";
    public String currentWeather = "";
    public String currentWeatherCode = "";
    public String summary = "";
    public String shareUrl = "";
    public String dayBgUrl = "";
    public String nightBgUrl = "";
    public String environmentLink = "";
    public AirQualityBean airQuality;
    public AqiBean quality;
    public ArrayList<WeatherDayBean> dayList = new ArrayList<>();
    public ArrayList<HourWeatherData> hourList = new ArrayList<>();
    public ArrayList<WeatherIndexBean> indexList = new ArrayList<>();
    public ArrayList<WeatherIndexBean> tips = new ArrayList<>();
    public ArrayList<WeatherSummaryBean> summaryList = new ArrayList<>();
    public ArrayList<WeatherMoonBean> moonList = new ArrayList<>();
    public WeatherMoonBean currentMoon;
    public WeatherMinuteBean minuteBean;
    public WeatherInfo.JumpInfo moreLink;

    /**
     * Zero-pads to yyyyMMdd, so month 3 becomes "03". Locale.US keeps the digits ASCII whatever
     * the device locale, so the keys compare equal to the stored date strings.
     */
    private static String dateKey(int year, int month, int day) {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1. Today is judged in the device's default time
     * zone.
     */
    private static String todayKey() {
        Calendar c = Calendar.getInstance();
        return dateKey(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Index of the day in dayList, -1 if the forecast does not hold it. */
    public int getDayIndex(int year, int month, int day) {
        String key = dateKey(year, month, day);
        for (int i = 0; i < dayList.size(); i++) {
            if (key.equals(dayList.get(i).date)) {
                return i;
            }
        }
        return -1;
    }

    /** Index of today in dayList; without today's date, the first day that is not yesterday. */
    public int getTodayIndex() {
        String key = todayKey();
        // The list size stands for "not set yet" in the check below. It is also the result when
        // the list is empty (0) or every day is marked yesterday.
        int firstNotYesterday = dayList.size();
        for (int i = 0; i < dayList.size(); i++) {
            WeatherDayBean day = dayList.get(i);
            if (key.equals(day.date)) {
                return i;
            }
            // Only the first day not marked yesterday is kept. With days [yesterday, A, B] and
            // none dated today, the result is 1.
            if (!day.yesterday && firstNotYesterday == dayList.size()) {
                firstNotYesterday = i;
            }
        }
        return firstNotYesterday;
    }

    /** Index of today's summary, 0 when none is dated today. */
    public int getTodaySummaryPosition() {
        String key = todayKey();
        for (int i = 0; i < summaryList.size(); i++) {
            if (key.equals(summaryList.get(i).date)) {
                return i;
            }
        }
        // The result is also 0 when the first summary is today's or the list is empty, so callers
        // cannot tell a match at 0 from no match.
        return 0;
    }

    public String getWeatherCode() {
        return currentWeatherCode;
    }

    /** Fills the page model from a city's weather as WeatherInfo.toJsonString wrote it. */
    public void parse(String jsonText) {
        // A new WeatherInfo is made on each call; empty or broken text leaves it with its
        // defaults.
        weatherInfo = new WeatherInfo();
        weatherInfo.parseData(jsonText);
        cityKey = weatherInfo.cityKey;
        cityName = weatherInfo.cityName;
        city = weatherInfo.cityName;
        updateTime = weatherInfo.cacheTime;
        currentTemp = weatherInfo.currentTemp;
        currentWeather = weatherInfo.currentWeather;
        currentWeatherCode = weatherInfo.weatherCode;
        shareUrl = weatherInfo.shareUrl;
        status = weatherInfo.status;
        quality = weatherInfo.aqi;
        // airQuality is replaced only when environment data exists; otherwise the value from an
        // earlier parse stays. The environment passes through its JSON text into AirQualityBean,
        // and its advice then becomes suggest.
        if (weatherInfo.environment != null) {
            airQuality = new AirQualityBean();
            airQuality.parseJson(weatherInfo.environment.toJsonObject().toString());
            airQuality.suggest = weatherInfo.environment.advice;
        }
        if (weatherInfo.airQualityDetail != null) {
            environmentLink = weatherInfo.airQualityDetail.url;
        }
        // Each list is cleared before addAll, so a repeated parse replaces the lists instead of
        // appending to them.
        dayList.clear();
        dayList.addAll(weatherInfo.forecasts);
        indexList.clear();
        indexList.addAll(weatherInfo.indexList);
        tips.clear();
        tips.addAll(weatherInfo.extraList);
        moonList.clear();
        moonList.addAll(weatherInfo.moonList);
        // Both can become null when the cached text holds no minute rain or link.
        minuteBean = weatherInfo.minuteRain;
        moreLink = weatherInfo.weatherJump;
    }
}
