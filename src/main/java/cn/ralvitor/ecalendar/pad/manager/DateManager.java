package cn.ralvitor.ecalendar.pad.manager;

import android.text.TextUtils;

import java.util.Calendar;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Double hours (shichen, 0 = 子 … 11 = 亥) and the eight characters (bazi) of a birth: the
 * ganzhi of its year, month, day and hour.
 */
public class DateManager {

    /** The double hour of a clock hour: 23:00-00:59 is 子 (0), 01:00-02:59 is 丑 (1) … */
    public static int getShichenIndex(int hour) {
        return ((hour + 1) / 2) % 12;
    }

    /** The double hour of now. */
    public static int getShichenIndex() {
        return getShichenIndex(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }


    private static long[] solarDate(boolean solar, int year, int month, int day, int leapMonth) {
        if (solar) {
            return new long[]{year, month, day};
        }
        return new CnNongLiManager().nongliToGongli(year, month, day, leapMonth == 1);
    }

    /**
     * Year, month and day pillars of a (solar or lunar) date, each followed by a space; with
     * units "庚午年 辛巳月 丙寅日 ", else "庚午 辛巳 丙寅 ".
     */
    public static String getBaziStr(boolean solar, int year, int month, int day, int leapMonth, boolean units) {
        long[] s = solarDate(solar, year, month, day, leapMonth);
        CnNongLiManager m = new CnNongLiManager();
        long[] lunar = m.calGongliToNongli((int) s[0], (int) s[1], (int) s[2]);
        return m.cyclicalm((int) lunar[3]) + (units ? "年 " : " ") + m.cyclicalm((int) lunar[4]) + (units ? "月 " : " ")
                + m.cyclicalm((int) lunar[5]) + (units ? "日 " : " ");
    }

    public static String getGanZhiDate(boolean solar, int year, int month, int day, int leapMonth, boolean units) {
        return getBaziStr(solar, year, month, day, leapMonth, units);
    }

    public static String getBaZiDate(boolean solar, int year, int month, int day, boolean units) {
        return getBaziStr(solar, year, month, day, 0, units);
    }

    /** The hour pillar of a clock hour on a (solar or lunar) date, e.g. 戊子. */
    public static String getHourBaziStr(boolean solar, int year, int month, int day, int hour) {
        long[] s = solarDate(solar, year, month, day, 0);
        CnNongLiManager m = new CnNongLiManager();
        int cyc = m.calDayTimeCyclical((int) s[0], (int) s[1], (int) s[2]).get(getShichenIndex(hour))[0];
        return m.cyclicalm(cyc);
    }

    public static String getGanZhiHour(boolean solar, int year, int month, int day, int hour) {
        return getHourBaziStr(solar, year, month, day, hour);
    }

    /** The hour pillar of a birth time given as "HHmm"; "" when the time is unknown ("-1" or empty). */
    public static String getBaZiHour(boolean solar, int year, int month, int day, String hhmm) {
        if (TextUtils.isEmpty(hhmm) || hhmm.equals("-1") || hhmm.length() < 2) {
            return "";
        }
        return getHourBaziStr(solar, year, month, day, Integer.parseInt(hhmm.substring(0, 2)));
    }
}
