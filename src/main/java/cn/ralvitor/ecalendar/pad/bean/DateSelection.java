/*
 * Builds a record's chosen span. The start is copied from separate fields, and the end is split
 * out of a millisecond timestamp; the solar and all-day flags are stored as ints.
 */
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

    /** The start as given; the end from endMillis (a solar date and time). */
    public DateSelection(int year, int month, int day, int hour, int minute, long endMillis, int isSolar,
                         boolean allDay) {
        startYear = year;
        startMonth = month;
        startDay = day;
        startHour = hour;
        startMinute = minute;
        // getInstance uses the device's default time zone, so the end fields follow that zone.
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.setTimeInMillis(endMillis);
        endYear = end.get(java.util.Calendar.YEAR);
        // Calendar.MONTH counts from 0, so a January end stores endMonth 1, matching a 1-based
        // start month.
        endMonth = end.get(java.util.Calendar.MONTH) + 1;
        endDay = end.get(java.util.Calendar.DAY_OF_MONTH);
        endHour = end.get(java.util.Calendar.HOUR_OF_DAY);
        endMinute = end.get(java.util.Calendar.MINUTE);
        this.isSolar = isSolar;
        // true is stored as 1 and false as 0.
        isAllDay = allDay ? 1 : 0;
    }
}
