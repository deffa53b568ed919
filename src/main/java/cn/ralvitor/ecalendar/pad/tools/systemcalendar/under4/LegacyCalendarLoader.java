package cn.ralvitor.ecalendar.pad.tools.systemcalendar.under4;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarSearcher;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.MonthCalendarLoader;

/**
 * System calendar reader for systems before 4.0, whose calendar provider has the authority
 * "calendar"; otherwise the same reading as MonthCalendarLoader and CalendarSearcher.
 */
public class LegacyCalendarLoader {
    private static final Uri INSTANCES_URI = Uri.parse("content://calendar/instances/when");
    private static final Uri EVENTS_URI = Uri.parse("content://calendar/events");
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Context context;

    public LegacyCalendarLoader(Context context) {
        this.context = context;
    }

    /** Occurrences of the dayCount days from start (midnight, in millis). */
    public ArrayList<CalendarEvent> queryEvents(int dayCount, long start) {
        return MonthCalendarLoader.queryInstances(context.getContentResolver(), INSTANCES_URI, start, start + dayCount * DAY_MILLIS - 1);
    }

    public ArrayList<CalendarEvent> searchEvents(String keyword) {
        return CalendarSearcher.searchEvents(context.getContentResolver(), EVENTS_URI, keyword);
    }
}
