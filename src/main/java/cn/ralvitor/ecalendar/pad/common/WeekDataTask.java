/*
 * Collects the seven CalendarDay entries of the week containing a given date and posts them
 * through the handler to the callback. The week start follows AppSettings, the days come from the
 * start month's list built by CalendarDayBuilder, and when that month ends first the rest are
 * taken from the next month.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

final class WeekDataTask implements Runnable {
    final Context context;
    final ApplicationManager.DataResultCallback callback;
    final int year;
    final int month;
    final int day;
    final CalendarDayBuilder dataSource;
    final Handler handler;

    WeekDataTask(int year, int month, int day, Context context, CalendarDayBuilder dataSource, Handler handler, ApplicationManager.DataResultCallback callback) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.context = context;
        this.dataSource = dataSource;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        int loadNum;
        CalendarDay nextTempday;
        ArrayList weeklist = new ArrayList();

        Calendar calendar = Calendar.getInstance();
        // month is 1-based here and Calendar months are 0-based, hence the -1; week becomes 0 for
        // Sunday through 6 for Saturday.
        calendar.set(this.year, this.month - 1, this.day);
        int week = calendar.get(7) - 1;
        // Week start 0 starts weeks on Sunday. Otherwise weeks start on Monday, and a Sunday steps back
        // six days.
        if (AppSettings.getInstance(this.context).getWeekStart() == 0) {
            calendar.add(5, -week);
        } else if (week == 0) {
            calendar.add(5, -6);
        } else {
            // With a Monday start, a Wednesday gives week 3, so the date moves back 2 days to
            // Monday.
            calendar.add(5, -week + 1);
        }

        int y1 = calendar.get(1);
        int m1 = calendar.get(2);
        int d1 = calendar.get(5);
        ArrayList<CalendarDay> tempMonthdays = this.dataSource.buildMonthDaysWithEvents(this.context, y1, m1 + 1, true, true);
        loadNum = 0;
        if (tempMonthdays != null) {
            Iterator<CalendarDay> it = tempMonthdays.iterator();
            while (it.hasNext()) {
                CalendarDay tempDay = it.next();
                // Entries before the week-start day are skipped and at most seven are kept.
                if (tempDay.day >= d1 && loadNum < 7) {
                    weeklist.add(tempDay);
                    loadNum++;
                    if (loadNum >= 7) {
                        break;
                    }
                }
            }
        }

        // Example: a week starting on the 29th of a 30-day month yields the 29th and 30th above,
        // and the other five come from days 1 to 5 of the next month.
        if (weeklist.size() < 7) {
            calendar.add(2, 1);
            calendar.set(5, 1);
            int y2 = calendar.get(1);
            int m2 = calendar.get(2);
            int d2 = calendar.get(5);
            ArrayList<CalendarDay> nextMonthtempdays = this.dataSource.buildMonthDaysWithEvents(this.context, y2, m2 + 1, true, true);
            loadNum = weeklist.size();
            if (nextMonthtempdays != null) {
                Iterator<CalendarDay> nextIt = nextMonthtempdays.iterator();
                while (nextIt.hasNext()) {
                    nextTempday = nextIt.next();
                    if (nextTempday.day >= d2 && loadNum < 7) {
                        weeklist.add(nextTempday);
                        loadNum++;
                        if (loadNum >= 7) {
                            break;
                        }
                    }
                }
            }
        }
        // The handler is used without a null check here, so it must be supplied.
        this.handler.post(new ListDeliveryRunnable(this, weeklist));

    }

}
