/*
 * Record for one date with rise and fall times, image, icon, name, notice and type. Two int flags
 * go with the times, and constants -1, 0 and 1 are given for yesterday, today and tomorrow.
 * beanToString and stringToBean convert to and from a JSON string using the same keys. isToday
 * reads date as yyyyMMdd and compares it with the current time.
 */
package cn.ralvitor.ecalendar.pad.bean.net.weather;

import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherMoonBean {
    /**
     * 用于标记时间的特殊天数
     */
    public static final int TIME_FLAG_YESTERDAY = -1;
    public static final int TIME_FLAG_TODAY = 0;
    public static final int TIME_FLAG_TOMORROW = 1;

    public String date;
    public String fall_time;
    public String img;
    public String name;
    public String rise_time;
    public String moon_icon;
    public String notice;
    public int type;

    /**
     * Plain ints defaulting to 0, which equals TIME_FLAG_TODAY, so an unset flag reads the same as
     * today.
     */
    public int rise_time_flag;
    public int fall_time_flag;

    /**
     * Puts all ten fields under their own names. With org.json, putting a null string drops the
     * key, so a null name is written with no key and stringToBean reads it back as an empty
     * string.
     */
    public String beanToString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", date);
            jsonObject.put("fall_time", fall_time);
            jsonObject.put("img", img);
            jsonObject.put("name", name);
            jsonObject.put("rise_time", rise_time);
            jsonObject.put("type", type);
            jsonObject.put("notice", notice);
            jsonObject.put("moon_icon", moon_icon);
            jsonObject.put("rise_time_flag", rise_time_flag);
            jsonObject.put("fall_time_flag", fall_time_flag);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // If a put throws, the fields added before it are still returned, so the string can be
        // partial.
        return jsonObject.toString();
    }

    /**
     * Returns false for a null or blank date. Otherwise it parses date as an eight-digit yyyyMMdd
     * string and checks whether it is the same day as System.currentTimeMillis().
     */
    public boolean isToday() {
        if (!StringUtils.isBlank(date)) {
            return DateUtils.isSameDay(DateUtils.parseTime(date, "yyyyMMdd"), System.currentTimeMillis());
        }
        return false;
    }

    /**
     * Blank input leaves every field unchanged. Otherwise all ten fields are overwritten, with
     * missing keys giving an empty string or 0.
     */
    public void stringToBean(String jsonText) {
        if (StringUtils.isBlank(jsonText)) {
            return;
        }
        try {
            // Malformed JSON throws here before any field is assigned, so the bean keeps its
            // previous values.
            JSONObject jsonObject = new JSONObject(jsonText);
            date = jsonObject.optString("date");
            fall_time = jsonObject.optString("fall_time");
            img = jsonObject.optString("img");
            name = jsonObject.optString("name");
            rise_time = jsonObject.optString("rise_time");
            moon_icon = jsonObject.optString("moon_icon");
            notice = jsonObject.optString("notice");
            type = jsonObject.optInt("type");
            rise_time_flag = jsonObject.optInt("rise_time_flag");
            fall_time_flag = jsonObject.optInt("fall_time_flag");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
