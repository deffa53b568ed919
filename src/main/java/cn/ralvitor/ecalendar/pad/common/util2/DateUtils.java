/*
 * Converts between millisecond timestamps, Date objects and text, using SimpleDateFormat in the
 * default locale and time zone. The parse methods log the message of a ParseException and return
 * -1 instead of throwing. isSameDay relies on toEpochDay to map a timestamp to a local day number.
 */
package cn.ralvitor.ecalendar.pad.common.util2;

import cn.ralvitor.ecalendar.pad.common.MLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static final long DAY_IN_MILLIS = 86400000L;

    /**
     * One shared format instance for callers that pass it to formatTimeWith, parseTimeWith,
     * formatDate or formatNow.
     */
    public static final SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * 将时间戳(ms)格式化
     * @param time
     * @param pattern 时间格式
     */
    public static String formatTime(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return formatTimeWith(time, format);
    }

    public static long parseTime(String dateStr, String pattern) {
        long millis = -1L;
        try {
            SimpleDateFormat mFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            Date date = mFormat.parse(dateStr);
            millis = date.getTime();
        } catch (ParseException e) {
            MLog.w(e.getMessage());
        }
        return millis;
    }

    public static String formatTimeWith(long time, SimpleDateFormat mFormat) {
        return mFormat.format(new Date(time));
    }

    public static long parseTimeWith(String dateStr, SimpleDateFormat mFormat) {
        long millis = -1L;
        try {
            Date date = mFormat.parse(dateStr);
            millis = date.getTime();
        } catch (ParseException e) {
            MLog.w(e.getMessage());
        }
        return millis;
    }

    public static Date parseDate(String dateStr, String pattern) {
        SimpleDateFormat mFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // A failed parse yields -1, so the Date returned is one millisecond before the epoch
        // rather than null.
        long milliSeconds = parseTimeWith(dateStr, mFormat);
        return new Date(milliSeconds);
    }

    public static String formatDate(Date date, SimpleDateFormat mFormat) {
        return mFormat.format(date);
    }

    public static String formatNow(SimpleDateFormat mFormat) {
        return formatDate(new Date(), mFormat);
    }

    /**
     * 两个long型日期是否是同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        // The difference check rejects times a day or more apart before any time zone lookup;
        // within that window the local day numbers decide.
        long dt = time1 - time2;
        return dt < DateUtils.DAY_IN_MILLIS && dt > -DateUtils.DAY_IN_MILLIS && toEpochDay(time1) == toEpochDay(time2);
    }

    public static long toEpochDay(long time) {
        // The zone offset at that instant is added before dividing, so the day turns over at local
        // midnight: with UTC+8, time 57600000 plus 28800000 gives 86400000, which is day 1.
        return (time + TimeZone.getDefault().getOffset(time)) / DAY_IN_MILLIS;
    }

    /** The local day number of a time, as toEpochDay. */
    public static long getDayIndex(long time) {
        return toEpochDay(time);
    }
}
