package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.pad.tools.alarm.PollConfigBean;

/** When alarms ring next: one-off alarms on a date, and alarms repeating on weekdays. */
public class AlarmScheduler {

    private static AlarmScheduler instance;
    private final Context context;
    private final ArrayList<EcalendarTableDataAlarmBean> alarms = new ArrayList<>();

    private AlarmScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmScheduler(context);
        }
        return instance;
    }

    /** The alarms the last refresh found ringing ahead, soonest first. */
    public synchronized ArrayList<EcalendarTableDataAlarmBean> getAlarmList() {
        return new ArrayList<>(alarms);
    }

    /**
     * Reads the stored alarms again (the same columns as the alarm list screen) and keeps those
     * that are on and ring ahead, with their next ringing worked out as the list screen does: by
     * the poll cycle, from a later start day, on the one date, or on the weekdays (the next
     * working day when holidays are skipped). afterRinging tells that an alarm has just rung; the
     * list is read afresh either way, and a ringing already behind moves that alarm on.
     */
    public synchronized void refresh(boolean afterRinging) {
        alarms.clear();
        Cursor cursor = CalendarDbManager.getInstance(context).queryAlarms();
        if (cursor == null) {
            return;
        }
        long now = System.currentTimeMillis();
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH) + 1, d = today.get(Calendar.DAY_OF_MONTH);
        while (cursor.moveToNext()) {
            EcalendarTableDataAlarmBean bean = new EcalendarTableDataAlarmBean();
            bean.id = cursor.getInt(0);
            bean.flag = cursor.getInt(2);
            bean.title = cursor.getString(6);
            bean.isRing = cursor.getInt(9);
            if (bean.flag == 7 || bean.isRing == 0) {
                continue;
            }
            bean.year = cursor.getInt(12);
            bean.month = cursor.getInt(13);
            bean.date = cursor.getInt(14);
            bean.hour = cursor.getInt(15);
            bean.minute = cursor.getInt(16);
            bean.nyear = cursor.getInt(17);
            bean.nmonth = cursor.getInt(18);
            bean.ndate = cursor.getInt(19);
            bean.cycle = cursor.getInt(23);
            bean.cycleWeek = cursor.getInt(24);
            if (bean.cycleWeek == 0) {
                bean.cycle = 0;
            }
            bean.data = cursor.getString(25);
            bean.parseData(bean.data);
            String time = bean.hour + ":" + bean.minute;
            long next;
            Calendar start = Calendar.getInstance();
            start.set(bean.year, bean.month - 1, bean.date, 0, 0, 0);
            if (bean.alarmBean != null && bean.alarmBean.is_polling == 1 && bean.alarmBean.pollAlarmBeans.size() > 0) {
                next = getNextPollTime(bean);
            } else if (start.getTimeInMillis() > now) {
                next = computeNextTime(1, bean.year + "-" + bean.month + "-" + bean.date, time, false);
            } else if (bean.cycle == 0) {
                next = computeNextTime(1, bean.nyear + "-" + bean.nmonth + "-" + bean.ndate, time, false);
            } else if (bean.alarmBean != null && (bean.alarmBean.skip_holiday == 1 || bean.alarmBean.custom_skip_holidays == 1)) {
                next = computeNextTime(1, getNextValidDate(y, m, d, bean.hour, bean.minute), time, false);
            } else {
                next = computeNextTime(2, ViewUtils.toWeekDays(ViewUtils.padWeekBits(Integer.toBinaryString(bean.cycleWeek))),
                        time, false);
            }
            if (next <= now) {
                continue;
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(next);
            bean.nextRemindTimeMills = next;
            bean.nextYear = c.get(Calendar.YEAR);
            bean.nextMonth = c.get(Calendar.MONTH) + 1;
            bean.nextDate = c.get(Calendar.DAY_OF_MONTH);
            bean.nextHour = c.get(Calendar.HOUR_OF_DAY);
            bean.nextMinute = c.get(Calendar.MINUTE);
            bean.jiangeDays = ViewUtils.daysBetween(y, m, d, bean.nextYear, bean.nextMonth, bean.nextDate);
            alarms.add(bean);
        }
        cursor.close();
        java.util.Collections.sort(alarms, (a, b) -> Long.compare(a.nextRemindTimeMills, b.nextRemindTimeMills));
    }

    private static int[] hourMinute(String time) {
        String[] p = time.trim().split(":");
        return new int[]{Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim())};
    }

    /**
     * Millis of the next ringing. Type 1: spec is the date "y-m-d". Type 2: spec lists the days,
     * "1,2,5" (1 = Monday … 7 = Sunday), and the next such day at that time from now on is taken;
     * skipToday starts looking from tomorrow. Time is "H:m". -1 when no day is given.
     */
    public static long computeNextTime(int type, String spec, String time, boolean skipToday) {
        int[] hm = hourMinute(time);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (type == 1) {
            String[] d = spec.trim().split("-");
            c.set(Integer.parseInt(d[0].trim()), Integer.parseInt(d[1].trim()) - 1, Integer.parseInt(d[2].trim()),
                    hm[0], hm[1]);
            return c.getTimeInMillis();
        }
        boolean[] days = new boolean[8];
        boolean any = false;
        for (String d : spec.split(",")) {
            if (!d.trim().isEmpty()) {
                days[Integer.parseInt(d.trim())] = true;
                any = true;
            }
        }
        if (!any) {
            return -1;
        }
        long now = System.currentTimeMillis();
        c.set(Calendar.HOUR_OF_DAY, hm[0]);
        c.set(Calendar.MINUTE, hm[1]);
        if (skipToday) {
            c.add(Calendar.DATE, 1);
        }
        for (int i = 0; i < 8; i++) {
            // Calendar: Sunday 1 … Saturday 7; here Monday 1 … Sunday 7.
            int day = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            if (days[day] && c.getTimeInMillis() > now) {
                return c.getTimeInMillis();
            }
            c.add(Calendar.DATE, 1);
        }
        return -1;
    }

    /** "y-m-d" of the given day when the time is still ahead on it, else of the day after. */
    public String getNextValidDate(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, hour, minute, 0);
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DATE, 1);
        }
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /** Millis of the next ringing of a poll alarm, -1 when none of its days rings. */
    public static long getNextPollTime(EcalendarTableDataAlarmBean bean) {
        ArrayList<EcalendarTableDataAlarmBean> next = getNextPollAlarms(bean, 1);
        return next.isEmpty() ? -1 : next.get(0).nextAlarmTime;
    }

    /**
     * The next count ringings of a poll alarm from now on. Its cycle starts on the alarm's start
     * day; cycle day k uses poll entry k mod entries, which rings at pollTime minutes after
     * midnight, or not at all when pollTime is negative. Each ringing is a copy of the alarm with
     * its date, time, millis and pollIndex set.
     */
    public static ArrayList<EcalendarTableDataAlarmBean> getNextPollAlarms(EcalendarTableDataAlarmBean bean, int count) {
        ArrayList<EcalendarTableDataAlarmBean> out = new ArrayList<>();
        ArrayList<PollConfigBean> polls = bean.alarmBean == null ? null : bean.alarmBean.pollAlarmBeans;
        if (polls == null || polls.isEmpty()) {
            return out;
        }
        int y = bean.year, m = bean.month, d = bean.date;
        Calendar day = Calendar.getInstance();
        day.set(y, m - 1, d, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        long now = System.currentTimeMillis();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (today.getTimeInMillis() > start) {
            day.setTimeInMillis(today.getTimeInMillis());
        }
        for (int i = 0; i <= polls.size() * (count + 1) && out.size() < count; i++, day.add(Calendar.DATE, 1)) {
            int k = (int) (Math.round((day.getTimeInMillis() - start) / 86400000.0) % polls.size());
            int minutes = polls.get(k).pollTime;
            if (minutes < 0) {
                continue;
            }
            Calendar ring = (Calendar) day.clone();
            ring.set(Calendar.HOUR_OF_DAY, minutes / 60);
            ring.set(Calendar.MINUTE, minutes % 60);
            if (ring.getTimeInMillis() <= now) {
                continue;
            }
            EcalendarTableDataAlarmBean r = new EcalendarTableDataAlarmBean();
            r.id = bean.id;
            r.title = bean.title;
            r.alarmBean = bean.alarmBean;
            r.pollIndex = k;
            r.alarmYear = ring.get(Calendar.YEAR);
            r.alarmMonth = ring.get(Calendar.MONTH) + 1;
            r.alarmDay = ring.get(Calendar.DAY_OF_MONTH);
            r.hour = minutes / 60;
            r.minute = minutes % 60;
            r.nextAlarmTime = ring.getTimeInMillis();
            out.add(r);
        }
        return out;
    }
}
