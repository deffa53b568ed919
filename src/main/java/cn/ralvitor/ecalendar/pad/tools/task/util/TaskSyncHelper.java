/*
 * Runs every provider call on the ApplicationManager background executor and posts each answer to
 * a TaskSyncListener through runOnMainThread. Reads cover calendars, and one event followed by its
 * reminders. Writes are lists of ContentProviderOperation applied in a single applyBatch on
 * CalendarContract.AUTHORITY. Changing reminders always means deleting all of the event's
 * reminders and then inserting the new ones in the same batch. For all-day events, utcMidnight
 * turns the local date into UTC midnight, the reverse of CalendarEventUtil.localDate.
 */
package cn.ralvitor.ecalendar.pad.tools.task.util;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Reads and writes events of the system calendar through CalendarContract. The provider is used on
 * a background thread; the listener hears back on the main thread.
 */
public class TaskSyncHelper {

    /**
     * The columns line up with the fields of CalendarAccount.
     */
    private static final String[] CALENDAR_PROJECTION = {CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.CALENDAR_COLOR,
            CalendarContract.Calendars.VISIBLE, CalendarContract.Calendars.OWNER_ACCOUNT,
            CalendarContract.Calendars.ACCOUNT_NAME};

    private final ContentResolver resolver;

    public TaskSyncHelper(Context context) {
        resolver = context.getContentResolver();
    }

    public void queryAllCalendars(TaskSyncListener listener) {
        queryCalendars(listener, null, null);
    }

    public void loadCalendar(TaskSyncListener listener, long calendarId) {
        // The id is passed as a bound argument for the "?".
        queryCalendars(listener, CalendarContract.Calendars._ID + "=?", new String[]{String.valueOf(calendarId)});
    }

    private void queryCalendars(final TaskSyncListener listener, final String selection, final String[] args) {
        ApplicationManager.getInstance().executeBackground(() -> {
            Cursor cur = resolver.query(CalendarContract.Calendars.CONTENT_URI, CALENDAR_PROJECTION, selection, args, null);
            // The cursor reaches the listener still open; this class never closes it.
            ApplicationManager.runOnMainThread(() -> listener.onCalendarsQueryComplete(cur));
        });
    }

    /** The event row (onEventQueryComplete), then its reminders (onRemindersQueryComplete). */
    public void loadEvent(final TaskSyncListener listener, final long eventId, final long startMillis) {
        ApplicationManager.getInstance().executeBackground(() -> {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            // A null projection returns all columns, which CalendarEventUtil.fillEvent reads by
            // name.
            Cursor cur = resolver.query(uri, null, null, null, null);
            boolean found = cur != null && cur.moveToFirst();
            // Reminders are read on the same background thread, so both answers arrive in one
            // main-thread post.
            ArrayList<TaskBean.Reminder> reminders = found ? readReminders(eventId) : null;
            ApplicationManager.runOnMainThread(() -> {
                // The cursor is closed even if the listener throws. If it does throw, the
                // exception propagates and the reminders callback is not made.
                try {
                    listener.onEventQueryComplete(cur, uri, eventId, startMillis, found);
                } finally {
                    if (cur != null) cur.close();
                }
                // When no row is found, only onEventQueryComplete is called, with successful
                // false.
                if (found) listener.onRemindersQueryComplete(reminders);
            });
        });
    }

    private ArrayList<TaskBean.Reminder> readReminders(long eventId) {
        ArrayList<TaskBean.Reminder> list = new ArrayList<>();
        // Reads by index 0 and 1 below depend on this column order.
        Cursor cur = CalendarContract.Reminders.query(resolver, eventId,
                new String[]{CalendarContract.Reminders.MINUTES, CalendarContract.Reminders.METHOD});
        if (cur != null) {
            while (cur.moveToNext()) {
                list.add(TaskBean.Reminder.create(cur.getInt(0), cur.getInt(1)));
            }
            cur.close();
        }
        return list;
    }

    public void deleteReminders(long eventId, TaskSyncListener listener) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // With null reminders, the batch only deletes.
        addReminderOps(ops, eventId, null);
        applyBatch(ops, listener);
    }

    /** Replaces the event's reminders with the given ones. */
    public void insertReminders(long eventId, ArrayList<TaskBean.Reminder> reminders, TaskSyncListener listener) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // addReminderOps deletes first, so the given list replaces the event's old reminders.
        addReminderOps(ops, eventId, reminders);
        applyBatch(ops, listener);
    }

    /**
     * Writes task over the event at its uri (or at original's when task has none); the reminders
     * become task's when it has an alarm. modifyWhich 0 is the only form callers use: the whole
     * event, every occurrence of a repeating one.
     */
    public void updateEvent(TaskBean task, TaskBean original, int modifyWhich) {
        // The update goes to task.uri, or else to original.uri. With neither, nothing is written
        // and no callback runs.
        String uri = !TextUtils.isEmpty(task.uri) ? task.uri : original != null ? original.uri : null;
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, task.calendarId);
        values.put(CalendarContract.Events.TITLE, task.title);
        values.put(CalendarContract.Events.DESCRIPTION, task.description);
        values.put(CalendarContract.Events.EVENT_LOCATION, task.location);
        values.put(CalendarContract.Events.ALL_DAY, task.allDay ? 1 : 0);
        values.put(CalendarContract.Events.HAS_ALARM, task.hasAlarm ? 1 : 0);
        values.put(CalendarContract.Events.ACCESS_LEVEL, task.accessLevel);
        values.put(CalendarContract.Events.AVAILABILITY, task.availability);
        long start = task.startMillis;
        long end = task.endMillis;
        String timezone = task.timezone;
        // The local date is kept and its time of day dropped: any time on a local date maps to UTC
        // midnight of that date.
        if (task.allDay) {
            // All-day events are stored at UTC midnight.
            start = utcMidnight(start);
            end = utcMidnight(end);
            timezone = "UTC";
        }
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timezone);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.RRULE, task.rrule);
        // The provider takes either DTEND or DURATION, so the other one is set to null explicitly.
        if (TextUtils.isEmpty(task.rrule)) {
            values.put(CalendarContract.Events.DTEND, end);
            values.putNull(CalendarContract.Events.DURATION);
        } else {
            // A repeating event has a duration instead of an end.
            values.putNull(CalendarContract.Events.DTEND);
            // All-day: whole days between start and end, at least 1. An all-day event with end
            // equal to start gives "P1D", and two days apart give "P2D". Timed: seconds, so one
            // hour gives "P3600S".
            values.put(CalendarContract.Events.DURATION, task.allDay
                    ? "P" + Math.max(1, (end - start) / 86400000L) + "D" : "P" + (end - start) / 1000 + "S");
        }
        Uri eventUri = Uri.parse(uri);
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newUpdate(eventUri).withValues(values).build());
        // parseId takes the trailing number of the uri. Without an alarm, every reminder of the
        // event is deleted.
        addReminderOps(ops, ContentUris.parseId(eventUri), task.hasAlarm ? task.reminders : null);
        applyBatch(ops, null);
    }

    /** Deletes the event from the system calendar, then runs done on the main thread. */
    public void deleteSystemEvent(CalendarEvent event, Runnable done) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newDelete(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.eventId)).build());
        // done runs even when the delete fails.
        applyBatch(ops, null, done);
    }

    private static void addReminderOps(ArrayList<ContentProviderOperation> ops, long eventId,
                                       ArrayList<TaskBean.Reminder> reminders) {
        // The delete is queued before the inserts. Because the batch runs in order, new rows are
        // not removed.
        ops.add(ContentProviderOperation.newDelete(CalendarContract.Reminders.CONTENT_URI)
                .withSelection(CalendarContract.Reminders.EVENT_ID + "=?", new String[]{String.valueOf(eventId)})
                .build());
        if (reminders == null) {
            return;
        }
        for (TaskBean.Reminder reminder : reminders) {
            ops.add(ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI)
                    .withValue(CalendarContract.Reminders.EVENT_ID, eventId)
                    .withValue(CalendarContract.Reminders.MINUTES, reminder.getMinutes())
                    .withValue(CalendarContract.Reminders.METHOD, reminder.getMethod())
                    .build());
        }
    }

    private void applyBatch(ArrayList<ContentProviderOperation> ops, TaskSyncListener listener) {
        applyBatch(ops, listener, null);
    }

    /** Failures reach the listener as null results. */
    private void applyBatch(final ArrayList<ContentProviderOperation> ops, final TaskSyncListener listener,
                            final Runnable done) {
        ApplicationManager.getInstance().executeBackground(() -> {
            ContentProviderResult[] results;
            try {
                // Any exception, including a failure partway through the list, leaves results
                // null.
                results = resolver.applyBatch(CalendarContract.AUTHORITY, ops);
            } catch (Exception e) {
                e.printStackTrace();
                results = null;
            }
            final ContentProviderResult[] answer = results;
            ApplicationManager.runOnMainThread(() -> {
                // token is always 0 and cookie always null.
                if (listener != null) listener.onBatchComplete(0, null, answer);
                if (done != null) done.run();
            });
        });
    }

    /**
     * Takes the local calendar date and returns UTC midnight of it. In UTC+8, local 00:30 maps to
     * UTC midnight of that same date, not of the UTC date, which is the previous day.
     */
    private static long utcMidnight(long localMillis) {
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(localMillis);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }
}
