/*
 * Schedules and cancels one daily check broadcast whose time comes from CalendarPreferences,
 * through a single instance built on the application context. scheduleFromSettings splits the
 * stored minute count into hour and minute, and scheduleAlarm sets the alarm only when that time
 * is still ahead today and today is not already the saved remind date. cancelAlarm rebuilds the
 * matching PendingIntent to remove it.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Calendar;

public class WeatherNoticeAlarm {
    private static WeatherNoticeAlarm instance;
    private Context context;

    public WeatherNoticeAlarm(Context context) {
        this.context = context;
    }

    public static WeatherNoticeAlarm getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherNoticeAlarm(context.getApplicationContext());
        }
        return instance;
    }

    public void scheduleFromSettings() {
        CalendarPreferences calendarPreferences = CalendarPreferences.getInstance(this.context);
        if (calendarPreferences.isDailyRemind()) {
            // The setting is in minutes from midnight: 450 gives hour 7 and minute 30.
            int timeFrame = calendarPreferences.getDailyRemindTime();
            scheduleAlarm(-90200, timeFrame / 60, timeFrame % 60);
        }
    }

    private void scheduleAlarm(int alarmId, int hour, int minute) {
        int[] nowTime = ViewUtils.getTodayDateTime();
        // Index 3 and 4 of nowTime are compared as hour and minute; a time at the current minute
        // or earlier is not scheduled.
        if (hour > nowTime[3] || (hour == nowTime[3] && minute > nowTime[4])) {
            // This key is compared with getDailyRemindDate and sent with the broadcast as
            // KEY_SAVED_DATE; its parts are joined without zero padding.
            String dateStr = nowTime[0] + "-" + nowTime[1] + "-" + nowTime[2];
            if (CalendarPreferences.getInstance(this.context).getDailyRemindDate().equals(dateStr)) {
                return;
            }
            AlarmManager alarm = (AlarmManager) this.context.getSystemService("alarm");
            Intent alarmIntent = BroadcastUtils.createIntent(this.context, "cn.ralvitor.ecalendar.pad_ACTION_CHECK_WEATHER_NOTICE");
            alarmIntent.putExtra("id", alarmId);
            alarmIntent.putExtra("KEY_SAVED_DATE", dateStr);
            PendingIntent pi = PendingIntent.getBroadcast(this.context, alarmId, alarmIntent, 268435456);
            Calendar c = Calendar.getInstance();
            c.set(11, hour);
            c.set(12, minute);
            // Seconds are zeroed so the alarm fires at the start of the chosen minute.
            c.set(13, 0);
            ViewUtils.setAlarm(alarm, 0, c.getTimeInMillis(), pi);
            MLog.d(NoticeConstants.noticeInBackground, "★开启每日推送提醒★id-->" + alarmId + "时间--->" + ViewUtils.formatTwoDigits(hour) + ":" + ViewUtils.formatTwoDigits(minute));
        }
    }

    public void cancelAlarm() {
        AlarmManager alarm = (AlarmManager) this.context.getSystemService("alarm");
        // Request code and action match scheduleAlarm, so this PendingIntent refers to the one
        // scheduled there; extras do not affect that match.
        PendingIntent pi = PendingIntent.getBroadcast(this.context, -90200, BroadcastUtils.createIntent(this.context, "cn.ralvitor.ecalendar.pad_ACTION_CHECK_WEATHER_NOTICE"), 268435456);
        alarm.cancel(pi);
    }
}
