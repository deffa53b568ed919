package cn.ralvitor.ecalendar.pad.bean;

/** The start and end chosen for a record. */
public class DateSelection {
    public int endDay;
    public int endHour;
    public int endMinute;
    public int endMonth;
    public int endYear;
    public int isAllDay;
    public int isSolar;
    public int startDay;
    public int startHour;
    public int startMinute;
    public int startMonth;
    public int startYear;
}
