/*
 * Holds one praise (like) entry read from a server JSON object, and splits its praise_time
 * millisecond timestamp into local date and time fields for display.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 点赞数据模型
 */
public class PraiseRecord {
    public String userGroup = "";
    public String nick = "";
    public String avatar = "";
    public String userKey ="";
    public int own = 1;
    public long praiseTime;

    /**
     * 解析点赞记录
     */
    public static PraiseRecord parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        PraiseRecord record = new PraiseRecord();
        record.userGroup = object.optString("user_group");
        record.nick = object.optString("nick");
        record.avatar = object.optString("avatar");
        record.userKey = object.optString("userKey");
        // Missing keys fall back to optString's empty string and optInt's 0, so a record parsed
        // without "own" holds 0, not the field default 1.
        record.own = object.optInt("own");
        record.praiseTime = object.optLong("praise_time");
        if (record.praiseTime > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(record.praiseTime);
            record.year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so January comes back as 0 and is stored as 1.
            record.month = calendar.get(Calendar.MONTH) + 1;
            record.day = calendar.get(Calendar.DAY_OF_MONTH);
            record.hour = calendar.get(Calendar.HOUR_OF_DAY);
            record.minute = calendar.get(Calendar.MINUTE);
        }
        return record;
    }

    /**
     * Only parse fills these, and only when praise_time is positive, using the device's default
     * time zone; otherwise they stay 0.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
}
