/*
 * Copies one event row of the system calendar provider into an EcalendarTableDataRecordBean: date
 * and time, title, note, alarm flag, place, all-day flag, end, repeat rule, calendar id and
 * account, plus a CalendarEvent helper that holds the ids and times used when the event is written
 * back. The end comes from DTEND or, when that is empty, from DTSTART plus the parsed DURATION,
 * and the event's length is then laid onto the shown occurrence. All-day times are moved from UTC
 * midnight to the local midnight of the same date. Columns are read by name through getInt,
 * getLong and getString, which give 0 or null when a column is absent.
 */
package cn.ralvitor.ecalendar.pad.tools.task.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.PlaceItem;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.SysCalendarDataBean;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent;

import java.util.Calendar;
import java.util.TimeZone;

/** Turns an event row of the system calendar into the record the editors show. */
public class CalendarEventUtil {

    /**
     * Fills bean from the row cur stands on. eventId is the event, startMillis the start of the shown
     * occurrence (0 or less: the event's own start). Returns the record's compare key, or "" when
     * there is no row.
     */
    public static String fillEvent(Context context, EcalendarTableDataRecordBean bean, Cursor cur,
                                   long eventId, long startMillis) {
        // A null or empty cursor leaves bean untouched and returns "".
        if (cur == null || !cur.moveToFirst()) {
            return "";
        }
        boolean allDay = getInt(cur, CalendarContract.Events.ALL_DAY) == 1;
        long dtStart = getLong(cur, CalendarContract.Events.DTSTART);
        long dtEnd = getLong(cur, CalendarContract.Events.DTEND);
        String duration = getString(cur, CalendarContract.Events.DURATION);
        // Repeating rows keep a DURATION instead of DTEND; for example, DTSTART 0 with "PT1H"
        // gives dtEnd 3600000.
        if (dtEnd <= 0 && !TextUtils.isEmpty(duration)) {
            dtEnd = dtStart + parseDuration(duration);
        }
        // The event's length moves with the occurrence: a one-hour event shown at 86400000 ends at
        // 90000000, and a negative length is clamped to 0.
        long start = startMillis > 0 ? startMillis : dtStart;
        long end = start + Math.max(0, dtEnd - dtStart);
        String rrule = getString(cur, CalendarContract.Events.RRULE);
        if (allDay) {
            // All-day rows are at UTC midnight; the record keeps the local date, with the last day as end.
            start = localDate(start);
            end = localDate(end);
            // For a one-time all-day event, the provider's end is the midnight after the last day,
            // so one day is taken off. For a one-day event this makes end equal to start. The end
            // of a repeating event is left as it is.
            if (TextUtils.isEmpty(rrule) && end > start) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(end);
                c.add(Calendar.DAY_OF_MONTH, -1);
                end = c.getTimeInMillis();
            }
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        bean.year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to give 1–12.
        bean.month = c.get(Calendar.MONTH) + 1;
        bean.date = c.get(Calendar.DAY_OF_MONTH);
        bean.hour = allDay ? 0 : c.get(Calendar.HOUR_OF_DAY);
        bean.minute = allDay ? 0 : c.get(Calendar.MINUTE);
        bean.isNormal = 1;
        bean.isAllDay = allDay;
        String title = getString(cur, CalendarContract.Events.TITLE);
        String description = getString(cur, CalendarContract.Events.DESCRIPTION);
        bean.title = title == null ? "" : title;
        bean.note = description == null ? "" : description;
        bean.isRing = getInt(cur, CalendarContract.Events.HAS_ALARM);
        // Nested beans are created only when missing, so fields of an existing bean that are not
        // set here keep their values.
        if (bean.recordBean == null) {
            bean.recordBean = new DataRecordBean();
        }
        if (bean.recordBean.place == null) {
            bean.recordBean.place = new PlaceItem();
        }
        String location = getString(cur, CalendarContract.Events.EVENT_LOCATION);
        bean.recordBean.place.address = location == null ? "" : location;
        bean.recordBean.is_allday = allDay ? 1 : 0;
        bean.recordBean.end_date = end;
        NoteTextFormatter.applyRecurrenceRule(rrule, bean);
        if (bean.sysCalendarData == null) {
            bean.sysCalendarData = new SysCalendarDataBean();
        }
        String account = getString(cur, CalendarContract.Events.ACCOUNT_NAME);
        bean.sysCalendarData.calendarId = getLong(cur, CalendarContract.Events.CALENDAR_ID);
        bean.sysCalendarData.calendarAccount = account == null ? "" : account;
        if (bean.sysCalendarHelper == null) {
            bean.sysCalendarHelper = new CalendarEvent();
        }
        // Once sysCalendarHelper is set, RecurrenceUtils.buildRrule returns this rrule, so the
        // event keeps its own rule when it is written back.
        CalendarEvent event = bean.sysCalendarHelper;
        event.eventId = eventId;
        event.calendarId = bean.sysCalendarData.calendarId;
        event.accountName = account;
        event.title = title;
        event.description = description;
        event.allDay = allDay;
        event.rrule = rrule;
        event.startMillis = start;
        event.endMillis = end;
        return bean.getCompareKey();
    }

    /**
     * Reads the calendar date of utcMillis in UTC and returns local midnight of that date. In
     * UTC+8, UTC midnight of a date becomes an instant 8 hours earlier.
     */
    private static long localDate(long utcMillis) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(utcMillis);
        Calendar local = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond, so the result is exactly
        // midnight.
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return local.getTimeInMillis();
    }

    /** RFC 5545 durations as the provider stores them: P1D, PT1H, P3600S, P1W. */
    static long parseDuration(String duration) {
        // Digits build up a number until a unit letter multiplies it in. For example, "P1DT2H"
        // gives 86400000 + 7200000 = 93600000.
        long total = 0;
        long number = 0;
        for (char ch : duration.toCharArray()) {
            if (Character.isDigit(ch)) {
                number = number * 10 + (ch - '0');
                continue;
            }
            switch (ch) {
                case 'W': total += number * 7 * 86400000L; break;
                case 'D': total += number * 86400000L; break;
                case 'H': total += number * 3600000L; break;
                case 'M': total += number * 60000L; break;
                case 'S': total += number * 1000L; break;
                // 'P', 'T' and '-' add nothing. The number is still 0 when they appear at the
                // start.
                default: break;
            }
            number = 0;
        }
        // A leading minus negates the whole sum: "-PT15M" gives -900000.
        return duration.startsWith("-") ? -total : total;
    }

    private static int getInt(Cursor cur, String column) {
        // getColumnIndex gives -1 for a column the cursor lacks, and this yields the default of 0
        // or null.
        int index = cur.getColumnIndex(column);
        return index < 0 ? 0 : cur.getInt(index);
    }

    private static long getLong(Cursor cur, String column) {
        int index = cur.getColumnIndex(column);
        return index < 0 ? 0 : cur.getLong(index);
    }

    private static String getString(Cursor cur, String column) {
        int index = cur.getColumnIndex(column);
        return index < 0 ? null : cur.getString(index);
    }
}
