package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/** Date texts of notes: the date (solar or lunar) and its weekday ("周X" short, else "星期X"). */
public class DateFormatter {

    public static String formatDate(int year, int month, int day, boolean solar) {
        return ViewUtils.formatDate(year, month, day, solar);
    }

    public static String getWeekName(int year, int month, int day, boolean isShort) {
        return ViewUtils.getWeekString(year, month, day, isShort ? 0 : 1);
    }

    public static String getWeekDay(int year, int month, int day, boolean isShort) {
        return getWeekName(year, month, day, isShort);
    }
}
