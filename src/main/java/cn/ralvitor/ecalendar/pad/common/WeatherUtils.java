package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * The weather icon table and the air-quality levels. A weather code (national weather phenomenon
 * code, "0" sunny ... "53" haze) or, without one, the weather text picks an icon index; the index
 * selects the icon, its name and its day or night form.
 */
public class WeatherUtils {
    private static final int SUNNY = 0, SUNNY_NIGHT = 1, CLOUDY = 2, CLOUDY_NIGHT = 3, TYPHOON = 24, UNKNOWN = 25;

    /** Names of the icon indexes; a weather text is matched against them. */
    private static final String[] NAMES = {"晴", "晴", "多云", "多云", "阴", "阵雨", "雷阵雨", "冰雹", "雨夹雪",
            "小雨", "中雨", "大雨", "暴雨", "阵雪", "小雪", "中雪", "大雪", "暴雪", "雾", "冻雨", "沙尘暴", "浮尘",
            "扬沙", "霾", "台风", ""};

    public static final int[] weatherIcons = {R.drawable.weather_icon_qing, R.drawable.weather_icon_qing_night,
            R.drawable.weather_icon_duoyun, R.drawable.weather_icon_duoyun_night, R.drawable.weather_icon_yin,
            R.drawable.weather_icon_zhenyu, R.drawable.weather_icon_leizhenyu, R.drawable.weather_icon_bingbao,
            R.drawable.weather_icon_yujiaxue, R.drawable.weather_icon_xiaoyu, R.drawable.weather_icon_zhongyu,
            R.drawable.weather_icon_dayu, R.drawable.weather_icon_baoyu, R.drawable.weather_icon_zhenxue,
            R.drawable.weather_icon_xiaoxue, R.drawable.weather_icon_zhongxue, R.drawable.weather_icon_daxue,
            R.drawable.weather_icon_baoxue, R.drawable.weather_icon_wu, R.drawable.weather_icon_dongyu,
            R.drawable.weather_icon_shachenbao, R.drawable.weather_icon_fuchen, R.drawable.weather_icon_yangsha,
            R.drawable.weather_icon_mai, R.drawable.weather_icon_taifeng, R.drawable.weather_no};
    public static final int[] icons = weatherIcons, ICON = weatherIcons, WEATHER_ICONS = weatherIcons,
            weatherIconRes = weatherIcons, iconRes = weatherIcons, lifeWeatherIcons = weatherIcons, codes = weatherIcons;

    /** Digit images 0-9 of the countdown and date widgets. */
    public static final int[] numberImages = {R.drawable.widget_num_0, R.drawable.widget_num_1, R.drawable.widget_num_2,
            R.drawable.widget_num_3, R.drawable.widget_num_4, R.drawable.widget_num_5, R.drawable.widget_num_6,
            R.drawable.widget_num_7, R.drawable.widget_num_8, R.drawable.widget_num_9};
    public static final int[] drawableIds = numberImages, digitDrawables = numberImages;

    private static final int[] AQI_BACKGROUNDS = {R.drawable.aqi_bg_1, R.drawable.aqi_bg_2, R.drawable.aqi_bg_3,
            R.drawable.aqi_bg_4, R.drawable.aqi_bg_5, R.drawable.aqi_bg_6};

    /** Icon index of the weather codes 0-58. */
    private static final int[] CODE_INDEX = {SUNNY, CLOUDY, 4, 5, 6, 7, 8, 9, 10, 11, 12, 12, 12, 13, 14, 15, 16, 17,
            18, 19, 20, 10, 11, 12, 12, 12, 15, 16, 17, 21, 22, 20, 18, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN,
            UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, 18,
            UNKNOWN, UNKNOWN, UNKNOWN, 23, 23, 23, 23, 18, 18};

    /** Icon index of a weather code, or of the weather text when the code is not known. */
    public static int getIconIndex(String code, String desc, boolean isDay) {
        int index = UNKNOWN;
        try {
            int c = Integer.parseInt(code.trim());
            if (c >= 0 && c < CODE_INDEX.length) {
                index = CODE_INDEX[c];
            } else if (c == 301) {
                index = 9;
            } else if (c == 302) {
                index = 14;
            }
        } catch (Exception e) {
            index = UNKNOWN;
        }
        if (index == UNKNOWN) {
            index = indexOfText(desc);
        }
        return dayOrNight(index, isDay);
    }

    public static int getIconIndex(int code, String desc, boolean isDay) {
        return getIconIndex(String.valueOf(code), desc, isDay);
    }

    public static int getWeatherIconIndex(String code, String desc, boolean isDay) { return getIconIndex(code, desc, isDay); }
    public static int getWeatherIconIndex(int code, String desc, boolean isDay) { return getIconIndex(code, desc, isDay); }
    public static int getWeatherIndex(String code, String desc, boolean isDay) { return getIconIndex(code, desc, isDay); }
    public static int getWeatherIndex(int code, String desc, boolean isDay) { return getIconIndex(code, desc, isDay); }

    /** Icon index of the code; the fallback code stands in when the code is not known. */
    public static int findIndex(int code, int fallbackCode) {
        int index = getIconIndex(code, "", true);
        return index == UNKNOWN ? getIconIndex(fallbackCode, "", true) : index;
    }

    /** Icon index of the code, the typhoon icon when a typhoon is shown. */
    public static int findIconIndex(String code, boolean isShowTyphoon) {
        return isShowTyphoon ? TYPHOON : getIconIndex(code, "", true);
    }

    private static int dayOrNight(int index, boolean isDay) {
        if (!isDay && (index == SUNNY || index == CLOUDY)) {
            return index + 1;
        }
        return index;
    }

    /** Index whose name the text names (the part before "转"), the longest match winning. */
    private static int indexOfText(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return UNKNOWN;
        }
        String text = desc.contains("转") ? desc.substring(0, desc.indexOf("转")) : desc;
        int best = UNKNOWN;
        for (int i = 0; i < UNKNOWN; i++) {
            if (text.contains(NAMES[i]) && (best == UNKNOWN || NAMES[i].length() > NAMES[best].length())) {
                best = i;
            }
        }
        return best;
    }

    /** The weather name of an icon resource. */
    public static String getDescription(Context context, int resId) {
        for (int i = 0; i < weatherIcons.length; i++) {
            if (weatherIcons[i] == resId) {
                return NAMES[i];
            }
        }
        return "";
    }

    /** Writes the icon to a PNG in the cache folder and returns its path, "" when it cannot. */
    public static String getIconPath(Context context, int resId) {
        File file = new File(context.getCacheDir(), "weather_icon_" + resId + ".png");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return "";
        }
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /** The cached weather of the current city, null when none is cached. */
    public static WeatherInfo readCachedWeather(Context context) {
        String key = AppSettings.getInstance(context).getCityKey();
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Cursor cursor = CalendarDatabase.getInstance(context).getWeatherCacheByKey(key);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                WeatherInfo info = new WeatherInfo();
                info.parseData(cursor.getString(3));
                return info;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** "dayType[转nightType] high°/low°" of the forecast day of the date (yyyyMMdd), "" without it. */
    public static String getDayDescription(WeatherInfo weather, String date) {
        for (DailyWeather day : weather.forecasts) {
            if (day.date.equals(date)) {
                String type = TextUtils.isEmpty(day.nightType) || day.nightType.equals(day.dayType)
                        ? day.dayType : day.dayType + "转" + day.nightType;
                return type + " " + WeatherInfo.formatTemperature(day.high, day.low);
            }
        }
        return "";
    }

    // ---- air quality ----

    /** AQI level 0-5, -1 when the value is not a number on the 0-500 scale. */
    public static int getQualityLevel(String aqi) {
        int level = ViewUtils.getAqiLevel(aqi);
        return level < 6 && Integer.parseInt(aqi.trim()) <= 500 ? level : -1;
    }

    public static String getAqiLevelText(Context context, String aqi) {
        int level = getQualityLevel(aqi);
        return level < 0 ? "" : context.getResources().getStringArray(R.array.weather_enviroment_level)[level];
    }

    public static int getAqiLevelBg(String aqi) {
        int level = getQualityLevel(aqi);
        return level < 0 ? 0 : AQI_BACKGROUNDS[level];
    }


    /** Level of an AQI tag, which is either the level's name or a value. */
    private static int tagLevel(Context context, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return -1;
        }
        String[] levels = context.getResources().getStringArray(R.array.weather_enviroment_level);
        for (int i = 0; i < levels.length; i++) {
            if (tag.contains(levels[i]) || levels[i].contains(tag)) {
                return i;
            }
        }
        return getQualityLevel(tag);
    }

    public static String getAqiTagText(Context context, String tag) {
        int level = tagLevel(context, tag);
        return level < 0 ? "" : context.getResources().getStringArray(R.array.weather_enviroment_level)[level];
    }

    public static int getAqiTagBackground(String tag) {
        int level = tagLevel(ApplicationManager.appContext, tag);
        return level < 0 ? 0 : AQI_BACKGROUNDS[level];
    }
}
