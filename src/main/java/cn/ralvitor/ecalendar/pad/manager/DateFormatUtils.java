package cn.ralvitor.ecalendar.pad.manager;

/** Clock times as the note and task lists show them. */
public class DateFormatUtils {

    /** "08:05" in 24-hour form, else "上午 8:05" / "下午 1:05"; padHour pads the 12-hour form. */
    public static String formatTime(boolean is24Hour, int hour, int minute, boolean padHour) {
        if (is24Hour) {
            return ViewUtils.formatTwoDigits(hour) + ":" + ViewUtils.formatTwoDigits(minute);
        }
        int h = hour % 12 == 0 ? 12 : hour % 12;
        return (hour < 12 ? "上午 " : "下午 ") + (padHour ? ViewUtils.formatTwoDigits(h) : String.valueOf(h)) + ":"
                + ViewUtils.formatTwoDigits(minute);
    }

    public static String formatHourMinute(boolean is24Hour, int hour, int minute, boolean padHour) {
        return formatTime(is24Hour, hour, minute, padHour);
    }
}
