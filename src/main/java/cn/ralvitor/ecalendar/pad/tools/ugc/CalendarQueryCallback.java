/*
 * Handles calendar-provider query results for the owner AddRecordFragment. The calendars query
 * fills owner.calendarList, then asks reminderManager to load the event with the owner's
 * reminderListener. The event and reminders results each update owner.eventRecord and send message
 * 2011 to the owner's handler, while a failed event query exits the activity instead. Cursor,
 * batch and secondary results are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.content.ContentProviderResult;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.tools.task.util.CalendarAccount;
import cn.ralvitor.ecalendar.pad.tools.task.util.CalendarEventUtil;
import cn.ralvitor.ecalendar.pad.tools.task.util.TaskBean;
import cn.ralvitor.ecalendar.pad.tools.task.util.TaskSyncListener;

import java.util.ArrayList;

class CalendarQueryCallback implements TaskSyncListener {

    final AddRecordFragment owner;

    CalendarQueryCallback(AddRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCalendarsQueryComplete(Cursor cur) {
        try {
            // A null or empty cursor adds nothing, yet the event load below still runs.
            if (null != cur) {
                if (cur.getCount() >= 1) {
                    // A missing column throws IllegalArgumentException here, before any row is
                    // read; it is caught below and the cursor is still closed.
                    final int _id = cur.getColumnIndexOrThrow(CalendarContract.Calendars._ID);
                    final int displayName = cur.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
                    final int calendarColor = cur.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_COLOR);
                    final int visible = cur.getColumnIndexOrThrow(CalendarContract.Calendars.VISIBLE);
                    final int ownerAccount = cur.getColumnIndexOrThrow(CalendarContract.Calendars.OWNER_ACCOUNT);
                    final int accountName = cur.getColumnIndexOrThrow(CalendarContract.Calendars.ACCOUNT_NAME);
                    // Rewinds so iteration starts from the first row whatever the cursor's current
                    // position.
                    cur.moveToPosition(-1);
                    while (cur.moveToNext()) {
                        final CalendarAccount tempCalendar = new CalendarAccount();
                        tempCalendar.calendarId = cur.getLong(_id);
                        // Null strings become "", and any nonzero VISIBLE value counts as visible.
                        tempCalendar.displayName = cur.getString(displayName) == null ? "" : cur.getString(displayName);
                        tempCalendar.color = cur.getInt(calendarColor);
                        tempCalendar.visible = cur.getInt(visible) == 0 ? false : true;
                        tempCalendar.ownerAccount = cur.getString(ownerAccount) == null ? "" : cur.getString(ownerAccount);
                        tempCalendar.accountName = cur.getString(accountName) == null ? "" : cur.getString(accountName);
                        owner.calendarList.add(tempCalendar);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (null != cur) {
                cur.close();
            }
        }
        owner.reminderManager.loadEvent(owner.reminderListener, owner.eventId, owner.startMillis);
    }

    @Override
    public void onCursorQueried(Cursor cur, boolean successful) {
    }

    @Override
    public void onBatchComplete(int t, Object cookie, ContentProviderResult[] results) {
    }

    @Override
    public void onEventQueryComplete(Cursor cur, Uri uri, long id, long id2, boolean successful) {
        if (successful) {
            // originalKey ends up set from getCompareKey, taken after the URI is stored, in place
            // of fillEvent's result.
            owner.originalKey = CalendarEventUtil.fillEvent(owner.activity, owner.eventRecord, cur, id, id2);
            owner.eventRecord.sysCalendarData.mUri = uri;
            owner.originalKey = owner.eventRecord.getCompareKey();
            owner.handler.sendEmptyMessage(2011);
        } else {
            ((EFragmentActivity) owner.activity).exitActivity();
        }
    }

    @Override
    public void onSecondaryQueryComplete(Cursor cur) {
    }

    @Override
    public void onRemindersQueryComplete(ArrayList<TaskBean.Reminder> reminders) {
        if (null != reminders && reminders.size() > 0) {
            // Only the first reminder counts; its minutes become seconds, so 15 minutes gives
            // advance 900, and remindType keeps its value.
            owner.eventRecord.advance = reminders.get(0).getMinutes() * 60;
        } else {
            // No reminders turns the reminder off.
            owner.eventRecord.remindType = 0;
            owner.eventRecord.advance = 0;
        }
        owner.handler.sendEmptyMessage(2011);
    }

}
