/*
 * Queries the events table rather than occurrences, matching rows not marked deleted whose title
 * or description contains the keyword, newest start first. Each row becomes a CalendarEvent whose
 * Julian days are computed locally. The static overload takes any events URI so the pre-4.0 reader
 * can reuse it.
 */
package cn.ralvitor.ecalendar.pad.tools.systemcalendar;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Time;

import java.util.ArrayList;

/**
 * Finds events of the system calendar whose title or description holds a keyword.
 */
public class CalendarSearcher {
    static final Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");
    private static final String[] EVENT_COLUMNS = {"_id", "calendar_id", "title", "description", "dtstart", "dtend", "allDay", "rrule", "account_name"};

    private final Context context;

    public CalendarSearcher(Context context) {
        this.context = context;
    }

    public ArrayList<CalendarEvent> searchEvents(String keyword) {
        return searchEvents(context.getContentResolver(), EVENTS_URI, keyword);
    }

    public static ArrayList<CalendarEvent> searchEvents(ContentResolver resolver, Uri uri, String keyword) {
        ArrayList<CalendarEvent> events = new ArrayList<>();
        // The keyword is passed as a bound argument wrapped in % signs, so it matches anywhere in
        // either column.
        String like = "%" + keyword + "%";
        Cursor cursor = resolver.query(uri, EVENT_COLUMNS, "deleted=0 AND (title LIKE ? OR description LIKE ?)",
                new String[]{like, like}, "dtstart DESC");
        if (cursor == null) {
            return events;
        }
        try {
            while (cursor.moveToNext()) {
                CalendarEvent event = new CalendarEvent();
                // Column indexes follow the order of EVENT_COLUMNS.
                event.eventId = cursor.getLong(0);
                event.calendarId = cursor.getLong(1);
                event.title = cursor.getString(2);
                event.description = cursor.getString(3);
                event.startMillis = cursor.getLong(4);
                // dtend can be null, for example on repeating events that store a duration
                // instead; the end then equals the start.
                event.endMillis = cursor.isNull(5) ? event.startMillis : cursor.getLong(5);
                event.allDay = cursor.getInt(6) != 0;
                event.rrule = cursor.getString(7);
                event.accountName = cursor.getString(8);
                // All-day events are stored at UTC midnight, so their days are counted in UTC.
                Time time = new Time(event.allDay ? Time.TIMEZONE_UTC : Time.getCurrentTimezone());
                time.set(event.startMillis);
                // time.set fixes the zone offset at that instant, and getJulianDay adds it; for
                // all-day events the offset is 0.
                event.startDay = event.startJulianDay = Time.getJulianDay(event.startMillis, time.gmtoff);
                time.set(event.endMillis);
                event.endDay = event.endJulianDay = Time.getJulianDay(event.endMillis, time.gmtoff);
                events.add(event);
            }
        } finally {
            cursor.close();
        }
        return events;
    }
}
