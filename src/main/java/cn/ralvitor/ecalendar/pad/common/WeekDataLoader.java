/*
 * Builds the seven CalendarDay entries of the week containing a given date and posts them back
 * through a handler. It finds the week's first day from the week-start setting, then takes days
 * from that month's list built by CalendarDayBuilder. When the week crosses a month end it tops up
 * from the following month, and it delivers the list wrapped in a WeekDataResultTask.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;

/** 加载周日历数据的后台工作线程 */
class WeekDataLoader implements Runnable {
    /**
     * Month is 1-based; Calendar.set receives month - 1.
     */
    final int year, month, day;
    final Context context;
    final CalendarDayBuilder eventProvider;
    final Handler handler;
    final ApplicationManager.MonthLoadCallback listener;

    WeekDataLoader(int year, int month, int day, Context context, CalendarDayBuilder eventProvider,
                          Handler handler, ApplicationManager.MonthLoadCallback listener) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.context = context;
        this.eventProvider = eventProvider;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        ArrayList<CalendarDay> data = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);

        // 1. Calculate the start date of the target week
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK); // 1=Sunday, 2=Monday...
        AppSettings settings = AppSettings.getInstance(context);
        // Example: a Wednesday has DAY_OF_WEEK 4, so Sunday-first moves back 3 days and
        // Monday-first moves back 2; a Sunday under Monday-first moves back 6.
        if (settings.getWeekStart() == 0) {
            // Sunday first
            cal.add(Calendar.DATE, -dayOfWeek + 1);
        } else {
            // Monday first
            if (dayOfWeek == 1) {
                cal.add(Calendar.DATE, -6);
            } else {
                cal.add(Calendar.DATE, -dayOfWeek + 2);
            }
        }

        int startY = cal.get(Calendar.YEAR);
        int startM = cal.get(Calendar.MONTH) + 1;
        int startD = cal.get(Calendar.DAY_OF_MONTH);

        // 2. Load the days of the month that contains the start date
        ArrayList<CalendarDay> monthData = eventProvider.buildMonthDaysWithEvents(context, startY, startM, true, true);
        
        // Takes entries in list order whose day number is at least startD, stopping at seven.
        int count = 0;
        if (monthData != null) {
            for (CalendarDay day : monthData) {
                if (day.day >= startD && count < 7) {
                    data.add(day);
                    count++;
                    if (count >= 7) break;
                }
            }
        }

        // If the week spans across to the next month
        if (data.size() < 7) {
            // The calendar still holds the start date, so adding a month and then setting day 1
            // gives the 1st of the next month, rolling December into January of the next year.
            // Example: if startD is 29 and the list holds days 29 and 30, two days come from above
            // and five from here.
            cal.add(Calendar.MONTH, 1);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            int nextY = cal.get(Calendar.YEAR);
            int nextM = cal.get(Calendar.MONTH) + 1;
            int nextD = cal.get(Calendar.DAY_OF_MONTH);
            
            ArrayList<CalendarDay> nextMonthData = eventProvider.buildMonthDaysWithEvents(context, nextY, nextM, true, true);
            int missing = 7 - data.size();
            if (nextMonthData != null) {
                for (CalendarDay day : nextMonthData) {
                    if (day.day >= nextD && missing > 0) {
                        data.add(day);
                        missing--;
                        if (missing <= 0) break;
                    }
                }
            }
        }

        // Delivered through handler.post, so WeekDataResultTask runs on the handler's thread even
        // when fewer than seven days were found.
        handler.post(new WeekDataResultTask(this, data));
    }

}
