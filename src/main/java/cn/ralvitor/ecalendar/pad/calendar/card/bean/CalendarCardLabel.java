/*
 * Holds a public title string and integer count, both at Java defaults until assigned.
 */
package cn.ralvitor.ecalendar.pad.calendar.card.bean;

public class CalendarCardLabel {
    public String title;
    public int count;
}
