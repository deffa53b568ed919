package cn.ralvitor.ecalendar.pad.tools.task.util;

/** One calendar of the system calendar provider. */
public class CalendarAccount {
    public long calendarId;
    public String displayName;
    public int color;
    public boolean visible;
    public String ownerAccount;
    public String accountName;
}
