/*
 * Models one city's weather and its cache form. toJsonString writes every field into one JSON
 * object, with nested beans going through their own writers (toJson, toJsonObject, beanToString,
 * Gson). parseData reads the same keys back with the matching readers, so the two methods must
 * change together. The lookup methods find a date's position in the forecast, moon and limit lists
 * by comparing yyyyMMdd keys, and getTodayIndex falls back to the first day not marked yesterday.
 */
package cn.ralvitor.ecalendar.pad.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMinuteBean;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMoonBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weather of one city: observation, forecast days (dates as yyyyMMdd), air quality, alarms, life
 * indexes, traffic limits, moon phases and minute rain. toJsonString writes the form that parseData
 * reads back, which is how a city's weather is cached.
 */
public class WeatherInfo {
    public String sid = "";
    public String cityKey = "";
    public String cityId = "";
    public String cityName = "";
    public long timestamp;
    public long cacheTime;
    public String updateTime = "";
    public int status;

    public String currentTemp = "";
    public String currentWeather = "";
    public String weatherCode = "";
    public String humidity = "";
    public String windDirection = "";
    public String windLevel = "";
    public String notice = "";
    public String shareUrl = "";
    public String extraInfo = "";

    public ArrayList<DailyWeather> forecasts = new ArrayList<>();
    public AqiBean aqi;
    public AqiBean environment;
    public WeatherAlarmBean alarm;
    public ArrayList<WeatherAlarmBean> alarmList = new ArrayList<>();
    public ArrayList<WeatherIndexBean> indexList = new ArrayList<>();
    public ArrayList<WeatherIndexBean> extraList = new ArrayList<>();
    public WeatherIndexBean airQualityDetail;
    public ArrayList<LimitInfo> limits = new ArrayList<>();
    public ArrayList<WeatherMoonBean> moonList = new ArrayList<>();
    public WeatherMinuteBean minuteRain;
    public JumpInfo weatherJump;

    /** Traffic limit of one day: date yyyyMMdd and the plate numbers. */
    public static class LimitInfo {
        public String date = "";
        public String numbers = "";
    }

    /** Where the weather page links to. */
    public static class JumpInfo {
        public String title = "";
        public String url = "";
    }

    /**
     * Zero-pads to yyyyMMdd, so month 3 formats as "03". Locale.US keeps the digits ASCII, so the
     * keys equal the stored date strings.
     */
    private static String dateKey(int year, int month, int day) {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    /**
     * Calendar.MONTH starts at 0, hence the +1. Today is judged in the device's default time zone.
     */
    private static String todayKey() {
        Calendar c = Calendar.getInstance();
        return dateKey(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Index of the forecast day of the given date, -1 if it is not in the forecast. */
    public int getForecastIndex(int year, int month, int day) {
        // This is a linear search, so when dates repeat the first match wins.
        String key = dateKey(year, month, day);
        for (int i = 0; i < forecasts.size(); i++) {
            if (key.equals(forecasts.get(i).date)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of today in the forecast. Without today's date the first day that is not yesterday is
     * taken, so the list size means "no day".
     */
    public int getTodayIndex() {
        String key = todayKey();
        // The list size marks "not found yet". It is also the answer for an empty list (0) or a
        // list where every day is yesterday.
        int firstNotYesterday = forecasts.size();
        for (int i = 0; i < forecasts.size(); i++) {
            DailyWeather day = forecasts.get(i);
            if (key.equals(day.date)) {
                return i;
            }
            // Only the first day not marked yesterday is remembered. Days [yesterday, A, B] with
            // none dated today give 1.
            if (!day.yesterday && firstNotYesterday == forecasts.size()) {
                firstNotYesterday = i;
            }
        }
        return firstNotYesterday;
    }

    /**
     * Returns the position of the moon entry for the given day, or -1 when there is none; on
     * duplicates the first match wins.
     */
    public int getMoonIndex(int year, int month, int day) {
        String key = dateKey(year, month, day);
        for (int i = 0; i < moonList.size(); i++) {
            if (key.equals(moonList.get(i).date)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the position of today's traffic limit, or -1 when no entry is dated today.
     */
    public int getTodayLimitIndex() {
        String key = todayKey();
        for (int i = 0; i < limits.size(); i++) {
            if (key.equals(limits.get(i).date)) {
                return i;
            }
        }
        return -1;
    }

    /** Name and short text of the UV index, empty texts when the indexes have none. */
    public String[] getUvInfo() {
        // The first index whose name contains the text wins, and its name is returned together
        // with its brief.
        for (WeatherIndexBean index : indexList) {
            if (index.name.contains("紫外线")) {
                return new String[]{index.name, index.brief};
            }
        }
        return new String[]{"", ""};
    }

    /** "high°/low°" as the forecast rows show a day's temperatures. */
    public static String formatTemperature(String high, String low) {
        // "30" and "20" give "30°/20°"; empty strings still give "°/°".
        return high + "°/" + low + "°";
    }

    /** "M/d" of a yyyyMMdd date; other text is returned as is. */
    public String getDateLabel(String date) {
        // null, text of another length and text with non-digits are returned unchanged, so a
        // caller may get null back.
        if (date == null || date.length() != 8 || !TextUtils.isDigitsOnly(date)) {
            return date;
        }
        // parseInt drops the leading zeros, so month "03" and day "05" give "3/5".
        return Integer.parseInt(date.substring(4, 6)) + "/" + Integer.parseInt(date.substring(6, 8));
    }

    /**
     * A JSONException is only logged, and the returned text then holds just the keys put before
     * it.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("sid", sid);
            json.put("cityKey", cityKey);
            json.put("cityId", cityId);
            json.put("cityName", cityName);
            json.put("timestamp", timestamp);
            json.put("cacheTime", cacheTime);
            json.put("updateTime", updateTime);
            json.put("status", status);
            json.put("currentTemp", currentTemp);
            json.put("currentWeather", currentWeather);
            json.put("weatherCode", weatherCode);
            json.put("humidity", humidity);
            json.put("windDirection", windDirection);
            json.put("windLevel", windLevel);
            json.put("notice", notice);
            json.put("shareUrl", shareUrl);
            json.put("extraInfo", extraInfo);
            // Each day goes in as an object built from its toJson text. parseData reads it back
            // with optString, which turns the object into text again for parseJson.
            JSONArray days = new JSONArray();
            for (DailyWeather day : forecasts) {
                days.put(new JSONObject(day.toJson()));
            }
            json.put("forecasts", days);
            // Null beans are left out. parseData then skips them, so a bean already held by the
            // reading object stays.
            if (aqi != null) {
                json.put("aqi", aqi.toJsonObject());
            }
            if (environment != null) {
                json.put("environment", environment.toJsonObject());
            }
            if (alarm != null) {
                json.put("alarm", new JSONObject(alarm.toJson()));
            }
            // Lists are always written, empty ones as [], which matches parseData clearing each
            // list before refilling it.
            JSONArray alarms = new JSONArray();
            for (WeatherAlarmBean item : alarmList) {
                alarms.put(new JSONObject(item.toJson()));
            }
            json.put("alarmList", alarms);
            json.put("indexList", indexArray(indexList));
            json.put("extraList", indexArray(extraList));
            if (airQualityDetail != null) {
                json.put("airQualityDetail", airQualityDetail.toJsonObject());
            }
            JSONArray limitArray = new JSONArray();
            for (LimitInfo limit : limits) {
                // put returns the same JSONObject, which lets the date and numbers be chained into
                // one entry.
                limitArray.put(new JSONObject().put("date", limit.date).put("numbers", limit.numbers));
            }
            json.put("limits", limitArray);
            JSONArray moons = new JSONArray();
            for (WeatherMoonBean moon : moonList) {
                // Moons are stored as strings from beanToString, not as objects, and are read back
                // with stringToBean.
                moons.put(moon.beanToString());
            }
            json.put("moonList", moons);
            if (weatherJump != null) {
                json.put("weatherJump", new JSONObject().put("title", weatherJump.title).put("url", weatherJump.url));
            }
            if (minuteRain != null) {
                // Gson writes minuteRain as text, which is then parsed into a nested object;
                // parseData hands that object's text back to Gson.
                json.put("minuteRain", new JSONObject(new Gson().toJson(minuteRain)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Writes each index with toJsonObject, keeping the list order.
     */
    private static JSONArray indexArray(ArrayList<WeatherIndexBean> list) {
        JSONArray array = new JSONArray();
        for (WeatherIndexBean index : list) {
            array.put(index.toJsonObject());
        }
        return array;
    }

    /**
     * The list is cleared first, so a missing array leaves it empty rather than keeping old items.
     */
    private static void readIndexes(JSONArray array, ArrayList<WeatherIndexBean> list) {
        list.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            WeatherIndexBean index = new WeatherIndexBean();
            index.parse(array.optJSONObject(i));
            list.add(index);
        }
    }

    /** Reads what toJsonString wrote; a broken text leaves the fields read so far. */
    public void parseData(String jsonText) {
        // Empty or null text returns at once, leaving every field as it was.
        if (TextUtils.isEmpty(jsonText)) {
            return;
        }
        try {
            // Text that is not JSON throws here, before any field changes.
            JSONObject json = new JSONObject(jsonText);
            sid = json.optString("sid");
            cityKey = json.optString("cityKey");
            cityId = json.optString("cityId");
            cityName = json.optString("cityName");
            timestamp = json.optLong("timestamp");
            cacheTime = json.optLong("cacheTime");
            updateTime = json.optString("updateTime");
            status = json.optInt("status");
            currentTemp = json.optString("currentTemp");
            currentWeather = json.optString("currentWeather");
            weatherCode = json.optString("weatherCode");
            humidity = json.optString("humidity");
            windDirection = json.optString("windDirection");
            windLevel = json.optString("windLevel");
            notice = json.optString("notice");
            shareUrl = json.optString("shareUrl");
            extraInfo = json.optString("extraInfo");
            // Lists are cleared before refilling, so reading twice does not duplicate entries.
            forecasts.clear();
            JSONArray days = json.optJSONArray("forecasts");
            for (int i = 0; days != null && i < days.length(); i++) {
                DailyWeather day = new DailyWeather();
                day.parseJson(days.optString(i));
                forecasts.add(day);
            }
            // Single beans are replaced only when their key is present; without it, a bean from an
            // earlier read stays.
            JSONObject aqiJson = json.optJSONObject("aqi");
            if (aqiJson != null) {
                aqi = new AqiBean();
                aqi.parse(aqiJson);
            }
            JSONObject envJson = json.optJSONObject("environment");
            if (envJson != null) {
                environment = new AqiBean();
                environment.parse(envJson);
            }
            // For a stored object, optString gives its JSON text, which is what parseJson takes.
            if (json.has("alarm")) {
                alarm = new WeatherAlarmBean();
                alarm.parseJson(json.optString("alarm"));
            }
            alarmList.clear();
            JSONArray alarms = json.optJSONArray("alarmList");
            for (int i = 0; alarms != null && i < alarms.length(); i++) {
                WeatherAlarmBean item = new WeatherAlarmBean();
                item.parseJson(alarms.optString(i));
                alarmList.add(item);
            }
            readIndexes(json.optJSONArray("indexList"), indexList);
            readIndexes(json.optJSONArray("extraList"), extraList);
            JSONObject detailJson = json.optJSONObject("airQualityDetail");
            if (detailJson != null) {
                airQualityDetail = new WeatherIndexBean();
                airQualityDetail.parse(detailJson);
            }
            limits.clear();
            JSONArray limitArray = json.optJSONArray("limits");
            for (int i = 0; limitArray != null && i < limitArray.length(); i++) {
                LimitInfo limit = new LimitInfo();
                // Each limit is read by its two keys, matching the chained put in toJsonString.
                limit.date = limitArray.optJSONObject(i).optString("date");
                limit.numbers = limitArray.optJSONObject(i).optString("numbers");
                limits.add(limit);
            }
            moonList.clear();
            JSONArray moons = json.optJSONArray("moonList");
            for (int i = 0; moons != null && i < moons.length(); i++) {
                WeatherMoonBean moon = new WeatherMoonBean();
                moon.stringToBean(moons.optString(i));
                moonList.add(moon);
            }
            JSONObject jumpJson = json.optJSONObject("weatherJump");
            if (jumpJson != null) {
                weatherJump = new JumpInfo();
                weatherJump.title = jumpJson.optString("title");
                weatherJump.url = jumpJson.optString("url");
            }
            // When minuteRain was not written, optString gives "" and Gson reads empty text as
            // null. So minuteRain becomes null, unlike the other single beans, which keep their
            // old value.
            minuteRain = new Gson().fromJson(json.optString("minuteRain"), WeatherMinuteBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
