/*
 * Builds alarm, festival and record beans from a single row read by id through CalendarDbManager,
 * copying columns by fixed position and closing the cursor after reading. Each loader returns null
 * when the cursor is null or has no first row. All three share one column order, from 0 for id to
 * 30 for updateTime, and each ends with parseData on the data column, so any change to the query's
 * column order must be mirrored in all three. fillTaskFromRecord then turns a loaded record bean
 * into a TaskBean, resetting it first and deriving start and end times, an rrule and one reminder.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.tools.task.util.RecurrenceUtils;
import cn.ralvitor.ecalendar.pad.tools.task.util.TaskBean;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 从日历数据库中加载Alarm、Festival和Record对象的工具类
 */
public class CalendarBeanLoader {

    public static EcalendarTableDataAlarmBean loadAlarmBean(Context context, int extId) {
        EcalendarTableDataAlarmBean bean = null;
        // Columns 9 and 10 have different uses across the loaders; this alarm loader reads ring
        // from column 10 and does not read column 9.
        Cursor cursor = CalendarDbManager.getInstance(context).queryById(extId);
        // moveToFirst returns false for an empty result, which leaves bean null.
        if (cursor != null && cursor.moveToFirst()) {
            bean = new EcalendarTableDataAlarmBean();
            bean.id = cursor.getInt(0);
            bean.sid = cursor.getString(1);
            bean.flag = cursor.getInt(2);
            bean.isSyn = cursor.getInt(3);
            bean.tx = cursor.getLong(4);
            bean.lineType = cursor.getInt(5);
            bean.title = cursor.getString(6);
            bean.note = cursor.getString(7);
            bean.catId = cursor.getInt(8);
            bean.ring = cursor.getString(10);
            bean.isNormal = cursor.getInt(11);
            bean.year = cursor.getInt(12);
            bean.month = cursor.getInt(13);
            bean.date = cursor.getInt(14);
            bean.hour = cursor.getInt(15);
            bean.minute = cursor.getInt(16);
            bean.nyear = cursor.getInt(17);
            bean.nmonth = cursor.getInt(18);
            bean.ndate = cursor.getInt(19);
            bean.nhour = cursor.getInt(20);
            bean.nminute = cursor.getInt(21);
            bean.advance = cursor.getLong(22);
            bean.cycle = cursor.getInt(23);
            bean.cycleWeek = cursor.getInt(24);
            // An empty weekday mask forces cycle to 0, so a one-off alarm carries no repeat.
            if (bean.cycleWeek == 0) {
                bean.cycle = 0;
            }
            bean.data = cursor.getString(25);
            bean.otherData = cursor.getString(26);
            bean.time = cursor.getLong(27);
            bean.subCatId = cursor.getInt(28);
            bean.versionCode = cursor.getInt(29);
            bean.updateTime = cursor.getLong(30);
            // parseData runs after every column is copied, so whatever it derives from the data
            // string is applied on top of those values.
            bean.parseData(bean.data);
        }
        // The cursor is closed whether or not a row was found; the returned bean holds copied
        // values and no reference to the cursor.
        if (cursor != null) {
            cursor.close();
        }
        return bean;
    }

    public static EcalendarTableDataFestivalBean loadFestivalBean(Context context, int extId) {
        EcalendarTableDataFestivalBean bean = null;
        Cursor cursor = CalendarDbManager.getInstance(context).queryById(extId);
        if (cursor != null && cursor.moveToFirst()) {
            bean = new EcalendarTableDataFestivalBean();
            bean.id = cursor.getInt(0);
            bean.sid = cursor.getString(1);
            bean.flag = cursor.getInt(2);
            bean.isSyn = cursor.getInt(3);
            bean.tx = cursor.getLong(4);
            bean.lineType = cursor.getInt(5);
            String richContent = cursor.getString(6);
            // Tags are stripped non-greedily, e.g. "<b>Spring</b> Fair" becomes "Spring Fair"; the
            // column must be non-null for replaceAll to run.
            bean.title = richContent.replaceAll("<.*?>", "");
            bean.note = cursor.getString(7);
            bean.catId = cursor.getInt(8);
            // Column 9 is copied into both isRing and noticeType by a chained assignment.
            bean.isRing = bean.noticeType = cursor.getInt(9);
            bean.ring = cursor.getString(10);
            bean.isNormal = cursor.getInt(11);
            bean.year = cursor.getInt(12);
            bean.month = cursor.getInt(13);
            bean.date = cursor.getInt(14);
            bean.hour = cursor.getInt(15);
            bean.minute = cursor.getInt(16);
            bean.nyear = cursor.getInt(17);
            bean.nmonth = cursor.getInt(18);
            bean.ndate = cursor.getInt(19);
            bean.nhour = cursor.getInt(20);
            bean.nminute = cursor.getInt(21);
            bean.advance = cursor.getLong(22);
            bean.cycle = cursor.getInt(23);
            bean.cycleWeek = cursor.getInt(24);
            bean.data = cursor.getString(25);
            bean.otherData = cursor.getString(26);
            bean.time = cursor.getLong(27);
            bean.subCatId = cursor.getInt(28);
            bean.versionCode = cursor.getInt(29);
            bean.updateTime = cursor.getLong(30);
            // For isNormal 0 the day is capped at 30, e.g. a stored 31 becomes 30.
            if (bean.isNormal == 0 && bean.date > 30) {
                bean.date = 30;
            }
            bean.parseData(bean.data);
            // Subcategory 1004 with no year and no cycle gets cycle 1. This runs after
            // parseData, so parseData cannot undo it.
            if (bean.subCatId == 1004 && bean.cycle == 0 && bean.year == 0) {
                bean.cycle = 1;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return bean;
    }

    /**
     * Uses queryRecordById and returns null for a null or empty cursor. Unlike the other loaders,
     * it skips the ring column and reads advance as an int.
     */
    public static EcalendarTableDataRecordBean loadRecordBean(Context context, int extId) {
        EcalendarTableDataRecordBean bean = null;
        // The row comes from the same queryById call as the other two loaders.
        Cursor cursor = CalendarDbManager.getInstance(context).queryById(extId);
        // getCount guards against an empty result before moveToFirst; if either check fails, bean
        // stays null.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                bean = new EcalendarTableDataRecordBean();
                bean.id = cursor.getInt(0);
                bean.sid = cursor.getString(1);
                bean.flag = cursor.getInt(2);
                bean.isSyn = cursor.getInt(3);
                bean.tx = cursor.getLong(4);
                bean.lineType = cursor.getInt(5);
                bean.title = cursor.getString(6);
                bean.note = cursor.getString(7);
                bean.catId = cursor.getInt(8);
                bean.isRing = cursor.getInt(9);
                bean.isNormal = cursor.getInt(11);
                bean.year = cursor.getInt(12);
                bean.month = cursor.getInt(13);
                bean.date = cursor.getInt(14);
                bean.hour = cursor.getInt(15);
                bean.minute = cursor.getInt(16);
                bean.nyear = cursor.getInt(17);
                bean.nmonth = cursor.getInt(18);
                bean.ndate = cursor.getInt(19);
                bean.nhour = cursor.getInt(20);
                bean.nminute = cursor.getInt(21);
                bean.advance = cursor.getInt(22);
                bean.cycle = cursor.getInt(23);
                bean.cycleWeek = cursor.getInt(24);
                bean.data = cursor.getString(25);
                bean.otherData = cursor.getString(26);
                bean.time = cursor.getLong(27);
                bean.subCatId = cursor.getInt(28);
                bean.versionCode = cursor.getInt(29);
                bean.updateTime = cursor.getLong(30);
                bean.parseData(bean.data);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return bean;
    }

    /**
     * 从日历数据库记录类里拿出数据填充到任务对象
     */
    public static void fillTaskFromRecord(Context context, TaskBean taskBean, EcalendarTableDataRecordBean bean) {
        // If either argument is null, taskBean is left untouched.
        if (taskBean == null || bean == null) {
            return;
        }
        // clear runs first, so the fields set below start from the task's cleared state instead of
        // an earlier record's data.
        taskBean.clear();
        if (bean.sysCalendarData != null) {
            taskBean.calendarId = bean.sysCalendarData.calendarId;
        }
        taskBean.title = bean.title;
        if (bean.sysCalendarData != null) {
            // uri becomes null when the system calendar data has no URI or its string form is
            // empty; without sysCalendarData the cleared value stays.
            taskBean.uri = bean.sysCalendarData.mUri != null
                    && !TextUtils.isEmpty(bean.sysCalendarData.mUri.toString()) ? bean.sysCalendarData.mUri.toString()
                    : null;
        }
        // recordBean and its place must be non-null here.
        taskBean.location = bean.recordBean.place.address;
        taskBean.rrule = RecurrenceUtils.buildRrule(context, bean);
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months are zero-based, so the stored one-based month is shifted, e.g. month 3
        // becomes Calendar month 2 (March); the preceding clear() leaves seconds and milliseconds
        // at zero.
        c.set(bean.year, bean.month - 1, bean.date, bean.hour, bean.minute);
        taskBean.startMillis = c.getTimeInMillis();
        c.clear();
        c.setTimeInMillis(bean.recordBean.end_date);
        // Only all-day tasks without a repeat rule get one day added to the stored end, e.g. an
        // end at midnight on the 10th becomes midnight on the 11th; repeating all-day tasks keep
        // the stored end.
        if (bean.isAllDay && TextUtils.isEmpty(taskBean.rrule)) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        taskBean.endMillis = c.getTimeInMillis();
        taskBean.allDay = bean.isAllDay;
        taskBean.hasAlarm = bean.isRing != 0;
        taskBean.status = 0;
        taskBean.canModify = true;
        taskBean.syncId = null;
        taskBean.originalId = -1;
        taskBean.organizer = null;
        // Strips tags and newlines, then trims, e.g. "<p>Call\nback</p> " becomes "Callback"; note
        // must be non-null.
        taskBean.description = bean.note.replaceAll("(<.*?>)|\n", "").trim();
        taskBean.accessLevel = 0;
        taskBean.availability = 1;
        taskBean.canRespond = true;
        taskBean.calendarAccessLevel = 500;
        if (bean.sysCalendarData != null) {
            taskBean.ownerAccount = bean.sysCalendarData.calendarAccount;
        }
        taskBean.originalStart = taskBean.startMillis;
        taskBean.originalEnd = taskBean.endMillis;
        ArrayList<TaskBean.Reminder> reminders = new ArrayList<>();
        // The cast applies before the division, so advance is cast to int and then divided by 60
        // with truncation, e.g. 900 gives 15 and 119 gives 1. Exactly one reminder is created,
        // even when isRing is 0.
        reminders.add(TaskBean.Reminder.create((int) bean.advance / 60, 1));
        taskBean.reminders = reminders;
    }

}
