/*
 * Every public form ends in one of three paths. fetchWeatherInfo asks the server and falls back to
 * the cache table. loadWeatherInfo uses the cache while it is younger than the refresh interval
 * and otherwise fetches. loadCachedWeatherInfo reads only the cache. The WeatherData forms convert
 * the resulting WeatherInfo by writing it to JSON and parsing that back, and getWeather builds the
 * share bean from it. The cacheTime stamped on each server answer is what both the age check and
 * fetchWeather's freshness test compare against.
 */
package cn.ralvitor.ecalendar.pad.weather;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;

import cn.ralvitor.ecalendar.pad.bean.CityWeatherBean;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

/**
 * Loads a city's weather: from the weather server (the answer is kept in the weather cache table
 * as WeatherInfo.toJsonString writes it) or from that cache. Cities are named by their city key.
 * Methods return null when neither the server nor the cache has the city.
 */
public class WeatherFetcher {

    /** Asks the server; a valid answer (status 0) is cached and returned, otherwise the cache. */
    public static WeatherInfo fetchWeatherInfo(Context context, String cityName, String cityKey) {
        // An empty key returns null before any request or cache read, so every form that reaches
        // here gives null for it.
        if (TextUtils.isEmpty(cityKey)) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("citykey", cityKey);
        HttpManager.addCommonParams(context, params);
        String response = HttpManager.getInstance().get(AppConfig.weatherUrl, params);
        // parseInfo gives null for an empty response and for one with neither forecasts nor a city
        // key.
        WeatherInfo info = parseInfo(response);
        // A non-zero status, or nothing parsed, returns the cached copy unchanged, keeping its
        // older cacheTime.
        if (info == null || info.status != 0) {
            return loadCachedWeatherInfo(context, cityKey);
        }
        // Filling the key from the request lets save find and write the row under the key that was
        // asked for.
        if (TextUtils.isEmpty(info.cityKey)) {
            info.cityKey = cityKey;
        }
        if (TextUtils.isEmpty(info.cityName) && cityName != null) {
            info.cityName = cityName;
        }
        // Stamped after the answer arrives, so it is never earlier than a time taken before the
        // request started.
        info.cacheTime = System.currentTimeMillis();
        save(context, info);
        return info;
    }

    /** The cached weather when it is younger than the update interval, else a fetch. */
    public static WeatherInfo loadWeatherInfo(Context context, String cityName, String cityKey) {
        WeatherInfo cached = loadCachedWeatherInfo(context, cityKey);
        long interval = AppSettings.getInstance(context).getRefreshInterval();
        // The interval is compared in milliseconds: with 3600000, a copy cached 40 minutes ago is
        // returned and one cached 70 minutes ago is fetched again.
        if (cached != null && System.currentTimeMillis() - cached.cacheTime < interval) {
            return cached;
        }
        return fetchWeatherInfo(context, cityName, cityKey);
    }

    public static WeatherInfo loadCachedWeatherInfo(Context context, String cityKey) {
        if (TextUtils.isEmpty(cityKey)) {
            return null;
        }
        Cursor cursor = CalendarDatabase.getInstance(context).getWeatherCacheByKey(cityKey);
        try {
            // Column 3 of the cache row holds the JSON that save writes; the finally closes the
            // cursor even when parsing throws.
            return cursor != null && cursor.moveToFirst() ? parseInfo(cursor.getString(3)) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static WeatherInfo parseInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        WeatherInfo info = new WeatherInfo();
        info.parseData(json);
        // A parse that yields no forecasts and no city key counts as nothing, which sends
        // fetchWeatherInfo to the cache.
        return info.forecasts.isEmpty() && TextUtils.isEmpty(info.cityKey) ? null : info;
    }

    private static void save(Context context, WeatherInfo info) {
        CalendarDatabase db = CalendarDatabase.getInstance(context);
        String content = info.toJsonString();
        Cursor cursor = db.getWeatherCacheByKey(info.cityKey);
        // The count decides between updating the existing row for this key and inserting a new
        // one; the cursor is closed before either write.
        boolean cached = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        if (cached) {
            db.updateWeatherCacheContent(info.cityKey, info.cityName, content, info.cacheTime);
        } else {
            db.saveWeatherCache(info.cityKey, info.cityName, content, info.cacheTime, -1);
        }
    }

    private static WeatherData toData(WeatherInfo info) {
        if (info == null) {
            return null;
        }
        WeatherData data = new WeatherData();
        // WeatherData is filled from the same toJsonString output that save stores in the cache.
        data.parse(info.toJsonString());
        return data;
    }

    // ---- WeatherInfo forms ----

    public static WeatherInfo fetchWeatherInForeground(Context context, String cityName, String cityKey) {
        // This and fetchWeatherRefresh both always ask the server; they differ only in name.
        return fetchWeatherInfo(context, cityName, cityKey);
    }

    public static WeatherInfo fetchWeatherRefresh(Context context, String cityName, String cityKey) {
        return fetchWeatherInfo(context, cityName, cityKey);
    }

    public static WeatherInfo fetchWeatherByDistrict(Context context, String cityKey) {
        // Passes no name, so a fetched city whose answer lacks one stays unnamed in the cache.
        return loadWeatherInfo(context, null, cityKey);
    }

    public static WeatherInfo fetchByKey(Context context, String cityKey) {
        return loadWeatherInfo(context, null, cityKey);
    }

    public static WeatherInfo loadWeatherByKey(Context context, String cityKey) {
        return loadCachedWeatherInfo(context, cityKey);
    }

    /** The cached city whose city id (its pinyin) is the given one. */
    public static WeatherInfo loadWeatherByPinyin(Context context, String pinyin) {
        Cursor cursor = CalendarDatabase.getInstance(context).getAllWeatherCache();
        try {
            while (cursor != null && cursor.moveToNext()) {
                WeatherInfo info = parseInfo(cursor.getString(3));
                // pinyin must not be null; rows are parsed in cursor order and the first matching
                // city id wins.
                if (info != null && pinyin.equalsIgnoreCase(info.cityId)) {
                    return info;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The sharing form of a city's weather: forecast days dated "d日" as the share texts look them up. */
    public static CityWeatherBean getWeather(Context context, String cityKey) {
        // Goes through the age check, so an old cache triggers a network request here.
        WeatherInfo info = loadWeatherInfo(context, null, cityKey);
        if (info == null) {
            return null;
        }
        CityWeatherBean bean = new CityWeatherBean();
        bean.nowTemp = info.currentTemp;
        for (DailyWeather day : info.forecasts) {
            DayWeatherBean d = new DayWeatherBean();
            // Eight-character dates keep their last two digits as a number, so one ending in 05
            // becomes 5日; dates of other lengths pass through as they are.
            d.date = day.date.length() == 8 ? Integer.parseInt(day.date.substring(6)) + "日" : day.date;
            d.high = day.high;
            d.low = day.low;
            d.dayType = day.dayType;
            d.dayWind = day.dayWind;
            d.dayWindLevel = day.dayWindLevel;
            d.dayIcon = day.dayIcon;
            d.nightType = day.nightType;
            d.nightWind = day.nightWind;
            d.nightWindLevel = day.nightWindLevel;
            d.nightIcon = day.nightIcon;
            d.sunrise = day.sunrise;
            d.sunset = day.sunset;
            bean.forecastList.add(d);
        }
        return bean;
    }

    // ---- WeatherData forms ----

    public static WeatherData refreshWeather(Context context, String cityName, String cityKey) {
        return toData(fetchWeatherInfo(context, cityName, cityKey));
    }

    /**
     * The server's weather, or an exception when it gives none: its callers read the cache
     * themselves then, and announce no update (a cached copy handed back would be announced).
     */
    public static WeatherData fetchWeather(Context context, String cityName, String cityKey) {
        // Taken before the request: a fresh answer is stamped later, while the cache fallback
        // carries an earlier cacheTime and is refused below.
        long asked = System.currentTimeMillis();
        WeatherInfo info = fetchWeatherInfo(context, cityName, cityKey);
        if (info == null || info.cacheTime < asked) {
            throw new IllegalStateException("no weather from the server for " + cityKey);
        }
        return toData(info);
    }

    public static WeatherData requestWeather(Context context, String cityName, String cityKey) {
        // Same as refreshWeather and the three-argument fetch: a failed request yields the cached
        // copy, not an exception.
        return toData(fetchWeatherInfo(context, cityName, cityKey));
    }

    public static WeatherData fetch(Context context, String cityName, String cityKey) {
        return toData(fetchWeatherInfo(context, cityName, cityKey));
    }

    public static WeatherData getWeather(Context context, String cityName, String cityKey) {
        return toData(loadWeatherInfo(context, cityName, cityKey));
    }

    public static WeatherData getWeatherByCode(Context context, String cityKey) {
        // The key-only forms go through the age check without a name; the named ones pass theirs
        // on for a fetch.
        return toData(loadWeatherInfo(context, null, cityKey));
    }

    public static WeatherData fetchWeatherByCode(Context context, String cityKey) {
        return toData(loadWeatherInfo(context, null, cityKey));
    }

    public static WeatherData fetch(Context context, String cityKey) {
        return toData(loadWeatherInfo(context, null, cityKey));
    }

    public static WeatherData loadWeather(Context context, String cityKey, String cityName) {
        return toData(loadWeatherInfo(context, cityName, cityKey));
    }

    public static WeatherData loadWeather(Context context, String cityKey) {
        // Cache only, like getCachedWeather and loadCachedWeather, so these never touch the
        // network.
        return toData(loadCachedWeatherInfo(context, cityKey));
    }

    public static WeatherData getCachedWeather(Context context, String cityKey) {
        return toData(loadCachedWeatherInfo(context, cityKey));
    }

    public static WeatherData loadCachedWeather(Context context, String cityKey) {
        return toData(loadCachedWeatherInfo(context, cityKey));
    }

    /** The page model of weather JSON as the cache holds it. */
    public static WeatherData parse(Context context, String json) {
        // Empty JSON, or JSON with neither forecasts nor a city key, gives null.
        return toData(parseInfo(json));
    }
}
