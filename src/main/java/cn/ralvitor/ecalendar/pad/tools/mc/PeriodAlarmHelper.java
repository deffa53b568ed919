/*
 * Predicts period-cycle day types from the stored config and arms a morning reminder. The config
 * JSON holds cycle and period as offsets above minCycle and minPeriod, plus the last start date.
 * fillDayStates and getDayStatus both measure days from that date with daysBetween, reduce the
 * count modulo the cycle and look up the position in the table from buildPeriodArray.
 * checkPeriodAlarm first cancels the pending alarm, then re-arms the 10:00 broadcast only if a
 * configured advance offset lands on the first day of a period.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeriodAlarmHelper {

    /**
     * cancelPeriodAlarm and schedulePeriodAlarm share this request code, so both address the same
     * PendingIntent.
     */
    public static int alarmRequestCode = -300;
    public static int secondaryRequestCode = -30200;
    public static int defaultCycle = 30;
    public static int maxCycle = 60;
    /**
     * Stored cycle values are offsets added to this, so a stored 8 means a 28-day cycle.
     */
    public static int minCycle = 20;
    public static int defaultPeriod = 6;
    public static int ovulationDays = 14;
    /**
     * Stored period values are offsets added to this, so a stored 2 means 5 days.
     */
    public static int minPeriod = 3;

    /**
     * Returns one row per cycle day holding a type and a count, or null when cycle is zero or
     * negative. For cycle 28 and days 5, rows 0..4 are type 2 counted 1..5, rows 9..18 are type 1
     * counted 1..10 except row 14, which is type 3, and all other rows stay 0.
     */
    public static int[][] buildPeriodArray(int cycle, int days) {
        int[][] temp = null;
        if (cycle > 0) {
            temp = new int[cycle][2];
            // Under 19 the ten-row window would start before row 0, so it is clipped to rows 0
            // through cycle-10 and counted from 1; cycle 15 fills rows 0..5 with 1..6, and a cycle
            // under 10 writes none.
            if ((cycle - 19) < 0) {
                int pos = 0;
                for (int i = 0; i < (10 - (19 - cycle)); i++) {
                    temp[i][0] = 1;
                    pos++;
                    temp[i][1] = pos;
                }
            } else {
                // The window always ends at row cycle-10; for cycle 28 rows 9..18 get counts
                // 1..10.
                int pos = 0;
                for (int i = cycle - 19; i < cycle - 19 + 10; i++) {
                    temp[i][0] = 1;
                    pos++;
                    temp[i][1] = pos;
                }
            }
            // Row cycle-14 sits five rows into the window, so its count 6 matches what type 1 gave
            // it.
            if ((cycle - 14) > 0) {
                temp[cycle - 14][0] = 3;
                temp[cycle - 14][1] = 6;
            }
            // Written last, so type 2 wins any overlap; if days exceeds cycle, no type 2 rows are
            // written.
            if (days <= cycle) {
                for (int i = 0; i < days; i++) {
                    temp[i][0] = 2;
                    temp[i][1] = (i + 1);
                }
            }
        }
        return temp;
    }

    /**
     * Builds the same action and request code as schedulePeriodAlarm, so the PendingIntent matches
     * the armed one and the cancel reaches it.
     */
    public static void cancelPeriodAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = BroadcastUtils.createIntent(context, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_Period");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmRequestCode, intent, 0);
        am.cancel(pendingIntent);
    }

    private static void schedulePeriodAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = BroadcastUtils.createIntent(context, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_Period");
        // FLAG_CANCEL_CURRENT replaces any existing PendingIntent under this request code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmRequestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar cl = Calendar.getInstance();
        cl.set(Calendar.HOUR_OF_DAY, 10);
        cl.set(Calendar.MINUTE, 0);
        cl.set(Calendar.SECOND, 0);
        // Only today's 10:00:00 is tried; once that time has passed nothing is set and no later
        // time is computed.
        if (System.currentTimeMillis() > cl.getTimeInMillis()) {
            return;
        } else {
            ViewUtils.setAlarm(am, AlarmManager.RTC_WAKEUP, cl.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Sets dayType and periodDay on the entries of days that fall in the given month, walking them
     * in list order from the cycle position of the 1st. Does nothing when no config is stored. Any
     * parse or index error is caught and printed, leaving the remaining days unchanged.
     */
    public static void fillDayStates(Context context, int year, int month, ArrayList<CalendarDay> days) {
        System.currentTimeMillis();
        String cityId = AppSettings.getInstance(context).getPeriodConfig();
        if (TextUtils.isEmpty(cityId)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(cityId);
            int cycle = obj.optInt("cycle");
            int period = obj.optInt("period");
            long last_date = obj.optLong("lastDate");
            Calendar cl = Calendar.getInstance();
            cl.setTimeInMillis(last_date);
            // Stored values are offsets, so stored cycle 8 and period 2 become 28 and 5.
            cycle = cycle + minCycle;
            period = period + minPeriod;
            int lastYear = cl.get(Calendar.YEAR);
            int lastMonth = cl.get(Calendar.MONTH) + 1;
            int lastDay = cl.get(Calendar.DATE);
            // Packs the date as yyyymmdd so that numeric order is calendar order, e.g. 20240305
            // for the 5th of March 2024.
            long lastLong = lastYear * 10000 + lastMonth * 100 + lastDay;
            Calendar today = Calendar.getInstance();
            today.set(lastYear, lastMonth - 1, lastDay);
            // Both calendars keep the current time of day, so their difference is a whole number
            // of days apart from any DST shift, which daysBetween removes.
            Calendar newDay = Calendar.getInstance();
            newDay.set(year, month - 1, 1);
            // Java's % keeps the sign of the dividend, so a month before the last date gives a
            // negative remainder, which is lifted into 0..cycle-1; -10 % 28 is -10, which becomes
            // 18.
            int days_dis = daysBetween(today, newDay) % cycle;
            if (days_dis < 0) {
                days_dis += cycle;
            }
            int[][] PeriodArray = buildPeriodArray(cycle, period);
            for (int i = 0; i < days.size(); i++) {
                CalendarDay day = days.get(i);
                // only days of the requested month advance the cycle position
                if (day.month == month) {
                    // days_dis grows by one per counted day, so one subtraction keeps it within
                    // 0..cycle-1.
                    if (days_dis >= cycle) {
                        days_dis -= cycle;
                    }
                    long todayLong = day.year * 10000 + day.month * 100 + day.day;
                    // Days before the last start date get no prediction: type 0 and periodDay -1.
                    if (todayLong >= lastLong) {
                        day.dayType = PeriodArray[days_dis][0];
                        // Type 2 counts from the cycle start, and other marked types take the
                        // table count. Unmarked days count from the end of the type 1 window once
                        // past cycle-9, and otherwise from the end of the period.
                        if (day.dayType == 2) {
                            day.periodDay = (days_dis + 1);
                        } else if (day.dayType != 0) {
                            day.periodDay = PeriodArray[days_dis][1];
                        } else {
                            // With cycle 28 and period 5, position 20 gives 21-19 = 2 and position
                            // 6 gives 7-5 = 2.
                            if ((days_dis + 1) > (cycle - 9)) {
                                day.periodDay = (days_dis + 1) - (cycle - 9);
                            } else {
                                day.periodDay = (days_dis + 1) - period;
                            }
                        }
                    } else {
                        day.dayType = 0;
                        day.periodDay = -1;
                    }
                    days_dis += 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {type, count} for one date under the same rules as fillDayStates. It builds the
     * month's day list and steps through it until the date matches. It returns {0, 0} when no
     * config is stored or the date is not found, and it does not apply the before-last-date rule.
     */
    private static int[] getDayStatus(Context context, int year, int month, int day) {
        int[] ret = new int[2];
        String cityId = AppSettings.getInstance(context).getPeriodConfig();
        if (TextUtils.isEmpty(cityId)) {
            return ret;
        }
        try {
            JSONObject obj = new JSONObject(cityId);
            int cycle = obj.optInt("cycle");
            int period = obj.optInt("period");
            long last_date = obj.optLong("lastDate");
            Calendar cl = Calendar.getInstance();
            cl.setTimeInMillis(last_date);
            cycle = cycle + minCycle;
            period = period + minPeriod;
            int lastYear = cl.get(Calendar.YEAR);
            int lastMonth = cl.get(Calendar.MONTH) + 1;
            int lastDay = cl.get(Calendar.DATE);
            Calendar today = Calendar.getInstance();
            today.set(lastYear, lastMonth - 1, lastDay);
            Calendar newDay = Calendar.getInstance();
            newDay.set(year, month - 1, 1);
            int days_dis = daysBetween(today, newDay) % cycle;
            if (days_dis < 0) {
                days_dis += cycle;
            }
            int[][] PeriodArray = buildPeriodArray(cycle, period);
            CalendarDayBuilder mGetVaule = new CalendarDayBuilder();
            ArrayList<CalendarDay> days = mGetVaule.buildMonthDaysWithEvents(context, year, month, false, false);
            // Here days_dis advances for every entry in the list, not only for days of the
            // requested month.
            for (int i = 0; i < days.size(); i++) {
                if (days_dis >= cycle) {
                    days_dis -= cycle;
                }
                CalendarDay data = days.get(i);
                boolean _break = false;
                // The loop stops right after the matching date, once days_dis has been advanced.
                if (data.year == year && data.month == month && data.day == day) {
                    ret[0] = PeriodArray[days_dis][0];
                    if (ret[0] == 2) {
                        ret[1] = (days_dis + 1);
                    } else if (ret[0] != 0) {
                        ret[1] = PeriodArray[days_dis][1];
                    } else {
                        if ((days_dis + 1) > (cycle - 9)) {
                            ret[1] = (days_dis + 1) - (cycle - 9);
                        } else {
                            ret[1] = (days_dis + 1) - period;
                        }
                    }
                    _break = true;
                }
                days_dis += 1;
                if (_break) {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Counts the days from startDay to endDay. It adds the difference in zone and DST offsets so
     * that a clock change does not shift the count, then divides by 86,400,000 ms, truncating
     * toward zero.
     */
    public static int daysBetween(Calendar startDay, Calendar endDay) {
        long offset = (endDay.get(Calendar.ZONE_OFFSET) + endDay.get(Calendar.DST_OFFSET))
                - (startDay.get(Calendar.ZONE_OFFSET) + startDay.get(Calendar.DST_OFFSET));
        long between_days = (endDay.getTimeInMillis() - startDay.getTimeInMillis()) + offset;
        // For a negative span it first subtracts a further 12 hours, so -36h becomes -48h and then
        // -2, while +36h gives 1.
        if (between_days < 0) {
            between_days = -(startDay.getTimeInMillis() + (long) (3600000 * 12) - endDay.getTimeInMillis() - offset);
        }
        return (int) (between_days / (1000 * 3600 * (long) 24));
    }

    //在生理期前提醒功能
    public static void checkPeriodAlarm(Context context) {
        // Cancelling comes first, so when the option is off, the data is empty, the JSON is bad or
        // nothing matches, any earlier alarm stays cleared.
        cancelPeriodAlarm(context);
        CalendarPreferences prefs = CalendarPreferences.getInstance(context);
        if (!prefs.isMcAlarmAdvance()) {
            return;
        }
        String advanceData = prefs.getMcAlarmAdvanceData();
        if (TextUtils.isEmpty(advanceData)) {
            return;
        }
        try {
            JSONArray ary = new JSONArray(advanceData);
            boolean ok = false;
            for (int i = 0; i < ary.length(); i++) {
                Calendar cl = Calendar.getInstance();
                cl.set(Calendar.HOUR_OF_DAY, 10);
                cl.set(Calendar.MINUTE, 0);
                cl.set(Calendar.SECOND, 0);
                // Each entry is an offset in seconds from today at 10:00; 86400 checks tomorrow.
                cl.add(Calendar.SECOND, ary.optInt(i));
                int[] status = getDayStatus(context, cl.get(Calendar.YEAR), cl.get(Calendar.MONTH) + 1, cl.get(Calendar.DATE));
                // Type 2 with count 1 is the first predicted period day, and one matching offset
                // is enough.
                if (status[0] == 2 && status[1] == 1) {
                    ok = true;
                    break;
                }
            }
            if (ok) {
                // The armed alarm is always today at 10:00, whichever offset matched.
                schedulePeriodAlarm(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
