package cn.ralvitor.ecalendar.pad.refactoring.bean.data;

import android.net.Uri;

/** Where a record that mirrors a system calendar event lives: calendar, account, colour and event uri. */
public class SysCalendarDataBean {
    public long calendarId;
    public String calendarAccount = "";
    public int colorIntValue;
    public Uri mUri;
}
