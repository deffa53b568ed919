/*
 * Turns a date range into millisecond bounds and reads the provider's instances view between them,
 * which returns one row per occurrence of a repeating event, ordered by begin. Rows flagged with
 * an alarm get a second query for their reminder minutes. queryInstances is static so the pre-4.0
 * reader can pass its own URI.
 */
package cn.ralvitor.ecalendar.pad.tools.systemcalendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reads the occurrences of system calendar events between two dates (both whole days, months
 * from 1), with their reminders.
 */
public class MonthCalendarLoader {
    static final Uri INSTANCES_URI = Uri.parse("content://com.android.calendar/instances/when");
    private static final Uri REMINDERS_URI = Uri.parse("content://com.android.calendar/reminders");
    private static final String[] INSTANCE_COLUMNS = {"event_id", "calendar_id", "title", "description", "begin", "end",
            "startDay", "endDay", "allDay", "rrule", "account_name", "hasAlarm"};

    private final Context context;

    public MonthCalendarLoader(Context context) {
        this.context = context;
    }

    public ArrayList<CalendarEvent> queryEvents(int startYear, int startMonth, int startDate, int endYear, int endMonth, int endDate) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so begin is local midnight of the start date;
        // months are shifted by one because Calendar counts them from 0.
        calendar.clear();
        calendar.set(startYear, startMonth - 1, startDate);
        long begin = calendar.getTimeInMillis();
        calendar.set(endYear, endMonth - 1, endDate);
        // Moving one day past the end date and subtracting 1 ms makes end the last millisecond of
        // that day; add() rolls a month's last day over into the next month and year.
        calendar.add(Calendar.DATE, 1);
        return queryInstances(context.getContentResolver(), INSTANCES_URI, begin, calendar.getTimeInMillis() - 1);
    }

    public static ArrayList<CalendarEvent> queryInstances(ContentResolver resolver, Uri instancesUri, long begin, long end) {
        ArrayList<CalendarEvent> events = new ArrayList<>();
        Uri.Builder builder = instancesUri.buildUpon();
        // Both bounds are appended as path segments, which gives instances/when/begin/end.
        ContentUris.appendId(builder, begin);
        ContentUris.appendId(builder, end);
        Cursor cursor = resolver.query(builder.build(), INSTANCE_COLUMNS, null, null, "begin ASC");
        if (cursor == null) {
            return events;
        }
        try {
            while (cursor.moveToNext()) {
                CalendarEvent event = new CalendarEvent();
                event.eventId = cursor.getLong(0);
                event.calendarId = cursor.getLong(1);
                event.title = cursor.getString(2);
                event.description = cursor.getString(3);
                event.startMillis = cursor.getLong(4);
                event.endMillis = cursor.getLong(5);
                // The provider already supplies startDay and endDay as Julian days.
                event.startDay = event.startJulianDay = cursor.getInt(6);
                event.endDay = event.endJulianDay = cursor.getInt(7);
                event.allDay = cursor.getInt(8) != 0;
                event.rrule = cursor.getString(9);
                event.accountName = cursor.getString(10);
                // Only rows with hasAlarm set trigger a reminders query, and each occurrence of a
                // repeating event repeats that query for the same event id.
                if (cursor.getInt(11) != 0) {
                    readReminders(resolver, event);
                }
                events.add(event);
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    private static void readReminders(ContentResolver resolver, CalendarEvent event) {
        Cursor cursor = resolver.query(REMINDERS_URI, new String[]{"minutes"}, "event_id=?",
                new String[]{String.valueOf(event.eventId)}, null);
        // A null cursor leaves the event's reminder list empty.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                event.reminders.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
    }
}
