/*
 * Schedules one evening broadcast per day that triggers an ad refresh. scheduleAdUpdate compares
 * today's date string against two dates stored in AdPreferences and returns early if either
 * matches. The date string is the first three values of ViewUtils.getTodayDateTime joined with
 * hyphens. Otherwise it sets an RTC_WAKEUP alarm at a random evening time and stores today as the
 * alarm-start date, so later calls on the same day do nothing.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Calendar;
import java.util.Random;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class AdUpdateAlarm {
    // 定时更新广告
    public static void scheduleAdUpdate(Context context) {
        if (isAdUpdatedToday(context)) {
            return;
        }
        if (isAltUpdatedToday(context)) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any matching pending intent with request code -30000 before
        // creating a new one, so rescheduling replaces the earlier alarm instead of adding a
        // second.
        PendingIntent pi = PendingIntent.getBroadcast(context, -30000, BroadcastUtils.createIntent(context, "cn.ralvitor.ecalendar.pad_ACTION_UPDATE_AD_PER_DAY"), PendingIntent.FLAG_CANCEL_CURRENT);
        int updateMinute;
        int updateHour;
        Random random = new Random();
        updateMinute = random.nextInt(60);
        updateHour = random.nextInt(4);
        Calendar calendar = Calendar.getInstance();
        // Random minute 0-59 and hour offset 0-3 give a time between 19:00 and 22:59 today (or
        // tomorrow if that time has passed), e.g. offset 2 and minute 15 gives 21:15.
        calendar.set(Calendar.HOUR_OF_DAY, 19 + updateHour);
        calendar.set(Calendar.MINUTE, updateMinute);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        ViewUtils.setAlarm(am, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        int[] today = ViewUtils.getTodayDateTime();
        String dateString = today[0] + "-" + today[1] + "-" + today[2];
        // Storing this date makes isAdUpdatedToday return true for the rest of the day, which
        // blocks duplicate scheduling.
        AdPreferences.getInstance(context).setAdAlarmStarted(dateString);
    }

    private static boolean isAdUpdatedToday(Context context) {
        int[] today = ViewUtils.getTodayDateTime();
        String dateString = today[0] + "-" + today[1] + "-" + today[2];
        if (AdPreferences.getInstance(context).getAdAlarmStarted().equals(dateString)) {
            return true;
        }
        return false;
    }

    /**
     * Also skips scheduling when an ad update has already been recorded for today via
     * getAdUpdateDate, even if no alarm was started.
     */
    private static boolean isAltUpdatedToday(Context context) {
        int[] today = ViewUtils.getTodayDateTime();
        String dateString = today[0] + "-" + today[1] + "-" + today[2];
        if (AdPreferences.getInstance(context).getAdUpdateDate().equals(dateString)) {
            return true;
        }
        return false;
    }
}
