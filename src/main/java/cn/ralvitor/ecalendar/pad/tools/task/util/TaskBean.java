/*
 * Holds the fields of one system-calendar event and its reminders. TaskSyncHelper.updateEvent
 * reads them to build the provider update. The constructor runs clear(), so a new bean and a
 * cleared one start from the same state.
 */
package cn.ralvitor.ecalendar.pad.tools.task.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.TimeZone;

/** One event of the system calendar as it is written back through {@link TaskSyncHelper}. */
public class TaskBean {
    public String uri;
    /**
     * -1 means no calendar has been chosen yet.
     */
    public long calendarId = -1;
    public String title;
    public String location;
    public String description;
    public String rrule;
    public long startMillis;
    public long endMillis;
    public boolean allDay;
    public boolean hasAlarm;
    public int status;
    public boolean canModify;
    public String syncId;
    /**
     * -1 means the event has no original event.
     */
    public long originalId = -1;
    public String organizer;
    public int accessLevel;
    public int availability;
    public boolean canRespond;
    public int calendarAccessLevel;
    public String ownerAccount;
    public String accountName;
    public long originalStart;
    public long originalEnd;
    public String timezone;
    public ArrayList<Reminder> reminders = new ArrayList<>();

    public TaskBean(Context context) {
        clear();
    }

    /** Back to a new, empty event in the device's time zone. */
    public void clear() {
        uri = null;
        calendarId = -1;
        // Every text field goes back to null, not "", so updateEvent writes null for it.
        title = location = description = rrule = syncId = organizer = ownerAccount = accountName = null;
        startMillis = endMillis = originalStart = originalEnd = 0;
        allDay = hasAlarm = canRespond = false;
        canModify = true;
        status = accessLevel = availability = calendarAccessLevel = 0;
        originalId = -1;
        // updateEvent writes this zone for timed events and replaces it with "UTC" for all-day
        // ones.
        timezone = TimeZone.getDefault().getID();
        // A new list is made, not an emptied one, so a list handed out earlier keeps its items.
        reminders = new ArrayList<>();
    }

    /** A reminder of an event: minutes before the start and the CalendarContract.Reminders method. */
    public static class Reminder {
        /**
         * A reminder cannot change after create(). updateEvent copies minutes and method into one
         * inserted row each.
         */
        private final int minutes;
        private final int method;

        private Reminder(int minutes, int method) {
            this.minutes = minutes;
            this.method = method;
        }

        public static Reminder create(int minutes, int method) {
            return new Reminder(minutes, method);
        }

        public int getMinutes() {
            return minutes;
        }

        public int getMethod() {
            return method;
        }
    }
}
