package cn.ralvitor.ecalendar.pad.common;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataTodoBean;

/**
 * Date arithmetic of the entries: the next occurrence of a repeating entry, in the solar or the
 * lunar calendar, and the bean class of a table row.
 */
public class CalendarConverter {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** Longest wait for a repeat: a lunar year with a leap month is 384 days. */
    private static final int SEARCH_DAYS = 800;

    /**
     * The next occurrence, from today (year/month/day, lunar with isLeap when isSolar is false),
     * of an entry that starts on eventYear/eventMonth/eventDay in the same calendar and repeats by
     * cycle: 0 once, 1 yearly, 2 monthly, 3 on the weekdays of the mask cycleValue, 4 every
     * cycleValue months, 5 every cycleValue days, others daily. Returns {days from today (negative
     * for a past one-off), year, month, day, 1 for a lunar leap month}; the date is in the calendar
     * of the input.
     */
    public static int[] calNextDate(boolean isSolar, int year, int month, int day, boolean isLeap,
                                    int eventYear, int eventMonth, int eventDay, int cycle, int cycleValue) {
        CnNongLiManager nongLi = new CnNongLiManager();
        long today = isSolar ? epochDay(year, month, day) : epochDay(nongLi.nongliToGongli(year, month, day, isLeap));
        long start = Long.MIN_VALUE;
        if (eventYear > 0) {
            start = isSolar ? epochDay(eventYear, eventMonth, eventDay)
                    : epochDay(nongLi.nongliToGongli(eventYear, eventMonth, eventDay, false));
        }
        if (cycle == 0) {
            return new int[]{(int) (start == Long.MIN_VALUE ? 0 : start - today), eventYear, eventMonth, eventDay, 0};
        }
        long from = Math.max(today, start);
        for (long d = from; d < from + SEARCH_DAYS; d++) {
            int[] solar = solarDate(d);
            int[] date = isSolar ? solar : lunarDate(nongLi, solar);
            if (matches(nongLi, isSolar, solar, date, d - start, eventMonth, eventDay, cycle, cycleValue, eventYear)) {
                return new int[]{(int) (d - today), date[0], date[1], date[2], isSolar ? 0 : date[3]};
            }
        }
        return new int[]{0, 0, 0, 0, 0};
    }

    /**
     * The entry moved to its next occurrence on or after a day (by the entry's own calendar:
     * isNormal 1 solar, else lunar); empty when it has none.
     */
    public static java.util.ArrayList<EcalendarTableDataBean> getYearlyRepeats(EcalendarTableDataBean bean, int year, int month,
            int day, int lunarYear, int lunarMonth, int lunarDay, boolean isLeap) {
        java.util.ArrayList<EcalendarTableDataBean> list = new java.util.ArrayList<>();
        boolean solar = bean.isNormal == 1;
        int[] next = solar ? calNextDate(true, year, month, day, false, bean.year, bean.month, bean.date, bean.cycle, bean.cycleWeek)
                : calNextDate(false, lunarYear, lunarMonth, lunarDay, isLeap, bean.year, bean.month, bean.date, bean.cycle, bean.cycleWeek);
        if (next[1] > 0) {
            bean.year = next[1];
            bean.month = next[2];
            bean.date = next[3];
            list.add(bean);
        }
        return list;
    }

    /**
     * Moves a repeating entry to its next occurrence on or after today (by its own calendar) and
     * gives that day and the entry's time as nextYear ... nextMinute, which the record rows show.
     */
    public static void prepareBean(EcalendarTableDataBean bean) {
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH) + 1, d = today.get(Calendar.DAY_OF_MONTH);
        long[] lunar = new CnNongLiManager().calGongliToNongli(y, m, d);
        getYearlyRepeats(bean, y, m, d, (int) lunar[0], (int) lunar[1], (int) lunar[2], lunar[6] == 1L);
        bean.nextYear = bean.year;
        bean.nextMonth = bean.month;
        bean.nextDate = bean.date;
        bean.nextHour = bean.hour;
        bean.nextMinute = bean.minute;
    }

    /**
     * Millis (local midnight) of the last day on or before the record's stop date (millis) on
     * which it happens, by its start day and repeat rule as calNextDate counts them; 0 without a
     * stop date or such a day: the start day year/month/date, the rule cycle and its value cycleWeek;
     * isNormal 1 marks a solar start day.
     */
    public static long calcLastHappenDate(EcalendarTableDataRecordBean bean) {
        if (bean.recordBean == null || bean.recordBean.stop_date <= 0) {
            return 0;
        }
        int year = bean.year, month = bean.month, day = bean.date;
        int cycle = bean.cycle;
        int value = bean.cycleWeek;
        boolean solar = bean.isNormal == 1;
        CnNongLiManager nongLi = new CnNongLiManager();
        long start = solar ? epochDay(year, month, day) : epochDay(nongLi.nongliToGongli(year, month, day, false));
        Calendar stop = Calendar.getInstance();
        stop.setTimeInMillis(bean.recordBean.stop_date);
        long stopDay = epochDay(stop.get(Calendar.YEAR), stop.get(Calendar.MONTH) + 1, stop.get(Calendar.DAY_OF_MONTH));
        for (long d = stopDay; d >= start; d--) {
            int[] s = solarDate(d);
            int[] date = solar ? s : lunarDate(nongLi, s);
            if (cycle == 0 ? d == start : matches(nongLi, solar, s, date, d - start, month, day, cycle, value, year)) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(s[0], s[1] - 1, s[2]);
                return c.getTimeInMillis();
            }
        }
        return 0;
    }

    private static boolean matches(CnNongLiManager nongLi, boolean isSolar, int[] solar, int[] date, long sinceStart,
                                   int eventMonth, int eventDay, int cycle, int cycleValue, int eventYear) {
        boolean leap = !isSolar && date[3] == 1;
        int monthLength = isSolar ? nongLi.getGongliOneMonthDays(date[0], date[1])
                : (leap ? nongLi.leapDays(date[0]) : nongLi.monthDays(date[0], date[1]));
        boolean dayMatch = date[2] == Math.min(eventDay, monthLength);
        switch (cycle) {
            case 1:
                return date[1] == eventMonth && !leap && dayMatch;
            case 2:
                return dayMatch;
            case 3:
                return isWeekdayMatched(solar[3], cycleValue);
            case 4:
                int months = (date[0] - eventYear) * 12 + date[1] - eventMonth;
                return dayMatch && (eventYear <= 0 || months % Math.max(cycleValue, 1) == 0);
            case 5:
                return sinceStart < 0 || sinceStart % Math.max(cycleValue, 1) == 0;
            default:
                return true;
        }
    }

    /**
     * Whether a weekday (0 Sunday to 6 Saturday) is in a repeat mask: Monday is bit 6 down to
     * Saturday bit 1 and Sunday bit 0, so 124 is Monday to Friday and 127 every day.
     */
    public static boolean isWeekdayMatched(int weekday, int mask) {
        int bit = weekday == 0 ? 0 : 7 - weekday;
        return ((mask >> bit) & 1) == 1;
    }

    /**
     * The bean class of a row: records for line types 1 and 8, to-dos for 4, festivals for 2, alarms for 5001; with its
     * line type and sub-category set.
     */
    public static EcalendarTableDataBean createBean(int lineType, int subCatId) {
        EcalendarTableDataBean bean;
        if (lineType == 1 || lineType == 8) {
            bean = new EcalendarTableDataRecordBean();
        } else if (lineType == 4) {
            bean = new EcalendarTableDataTodoBean();
        } else if (lineType == 2) {
            bean = new EcalendarTableDataFestivalBean();
        } else if (subCatId == 5001) {
            bean = new EcalendarTableDataAlarmBean();
        } else {
            bean = new EcalendarTableDataBean();
        }
        bean.lineType = lineType;
        bean.subCatId = subCatId;
        return bean;
    }

    private static long epochDay(long[] date) {
        return epochDay((int) date[0], (int) date[1], (int) date[2]);
    }

    private static long epochDay(int year, int month, int day) {
        Calendar c = new GregorianCalendar(UTC);
        c.clear();
        c.set(year, month - 1, day);
        return Math.floorDiv(c.getTimeInMillis(), DAY_MS);
    }

    /** {year, month, day, weekday} of an epoch day. */
    private static int[] solarDate(long epochDay) {
        Calendar c = new GregorianCalendar(UTC);
        c.setTimeInMillis(epochDay * DAY_MS);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.DAY_OF_WEEK) - 1};
    }

    /** {lunar year, month, day, 1 for a leap month} of a solar date. */
    private static int[] lunarDate(CnNongLiManager nongLi, int[] solar) {
        long[] l = nongLi.calGongliToNongli(solar[0], solar[1], solar[2]);
        return new int[]{(int) l[0], (int) l[1], (int) l[2], (int) l[6]};
    }
}
