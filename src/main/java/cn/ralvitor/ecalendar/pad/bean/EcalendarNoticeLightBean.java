package cn.ralvitor.ecalendar.pad.bean;

import java.util.Calendar;

/**
 * A festival, birthday or countdown row as the notice lists show it: the row of the table plus its
 * next occurrence, the days left to it and the texts of its list item.
 */
public class EcalendarNoticeLightBean extends EcalendarTableDataBean {
    public int addedDays;
    public int calendarFlag;
    public String catName = "";
    public int daysToNext;
    public String defaultTitle = "";
    public int displayDate;
    public int displayDay;
    public int displayHour;
    public int displayMinute;
    public int displayMonth;
    public int displayYear;
    public int festivalId;
    public String festivalName = "";
    public String festivalType = "";
    public int gongliDay;
    public int gongliMonth;
    public int gongliYear;
    public String introduce = "";
    public boolean isLeap;
    public boolean isLeapDate;
    public boolean muted;
    public int occurrenceDay;
    public int occurrenceMonth;
    public int occurrenceYear;
    public String ringName = "";
    public boolean sameYear;
    public boolean sameYearAsPrevious;
    public String shareContent = "";
    public int showDay;
    public int solarDate;
    public int targetYear;
    public String typeName = "";
    public int typeRes;
    public int viewDate;
    public int viewDay;
    public int viewMonth;
    public int viewYear;
    public int weekday;
    public int weeks;

    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public EcalendarNoticeLightBean() {
    }

    /** The weekday name of a solar date, shown after it. */
    public String getDateSuffix(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
