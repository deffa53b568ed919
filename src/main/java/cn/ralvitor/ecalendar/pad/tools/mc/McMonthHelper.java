/*
 * Reads the stored cycle settings and builds the per-day table once. For each day it works out the
 * day's offset into the cycle, counted from the last start date.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.AppSettings;

/**
 * Marks the days of a month grid with their place in the stored period cycle (mcType and mcDay,
 * by the rules MCResult draws with); without a stored cycle the marks are cleared.
 */
public class McMonthHelper {

    public static void fillMonthData(Context context, int year, int month, ArrayList<CalendarDay> days) {
        String json = AppSettings.getInstance(context).getPeriodConfig();
        int[][] table = null;
        int cycle = 0, period = 0;
        Calendar start = Calendar.getInstance();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // Stored values are offsets above the minimum cycle and period.
                cycle = obj.optInt("cycle") + PeriodAlarmHelper.minCycle;
                period = obj.optInt("period") + PeriodAlarmHelper.minPeriod;
                start.setTimeInMillis(obj.optLong("lastDate"));
                // Built last, so a parse failure leaves table null and every day is cleared.
                table = PeriodAlarmHelper.buildPeriodArray(cycle, period);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // epochDay takes months 1 to 12, so Calendar's 0-based month is shifted by one.
        long startDay = epochDay(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DATE));
        for (CalendarDay day : days) {
            if (table == null) {
                day.mcType = 0;
                day.mcDay = 0;
                continue;
            }
            // Java's remainder keeps the dividend's sign, so earlier days come out negative and
            // are shifted up: with cycle 28, a day 3 before the start gives -3, then 25.
            int offset = (int) ((epochDay(day.year, day.month, day.day) - startDay) % cycle);
            if (offset < 0) {
                offset += cycle;
            }
            day.mcType = table[offset][0];
            if (day.mcType == 2) {
                day.mcDay = offset + 1;
            } else if (day.mcType != 0) {
                day.mcDay = table[offset][1];
            } else if (offset + 1 > cycle - 9) {
                day.mcDay = offset + 1 - (cycle - 9);
            } else {
                day.mcDay = offset + 1 - period;
            }
        }
    }

    private static long epochDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        // Counted in UTC so daylight saving never moves a date by one.
        return c.getTimeInMillis() / 86400000L;
    }
}
