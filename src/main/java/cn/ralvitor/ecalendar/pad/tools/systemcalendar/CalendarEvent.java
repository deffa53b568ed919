package cn.ralvitor.ecalendar.pad.tools.systemcalendar;

import java.util.ArrayList;

/**
 * One occurrence of an event of the system calendar. Days are Julian days; startDay/endDay and
 * startJulianDay/endJulianDay hold the same days for the readers that use either name.
 */
public class CalendarEvent {
    public long eventId;
    public long calendarId;
    public CharSequence title;
    public String description;
    public String accountName;
    public String rrule;
    public boolean allDay;
    public long startMillis;
    public long endMillis;
    public int startDay;
    public int endDay;
    public int startJulianDay;
    public int endJulianDay;
    /** Minutes before the start at which the event reminds. */
    public ArrayList<Integer> reminders = new ArrayList<>();
}
