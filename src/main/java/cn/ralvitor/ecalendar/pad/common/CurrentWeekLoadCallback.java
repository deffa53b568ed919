/*
 * Receives a loaded week from ApplicationManager and hands the days and selected day to the week
 * view. When the owning controller is visible and has a listener, it also passes that day's solar
 * and lunar date to the listener as share parameters.
 */
package cn.ralvitor.ecalendar.pad.common;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

/** Fills the shown week and, while visible, reports the requested day to the callback. */
class CurrentWeekLoadCallback implements ApplicationManager.MonthLoadCallback {
    final FlipWeekController owner;
    final MyMonthView4week view;
    final int day;

    CurrentWeekLoadCallback(FlipWeekController owner, MyMonthView4week view, int day) {
        this.owner = owner;
        this.view = view;
        this.day = day;
    }

    @Override
    public void onMonthLoaded(ArrayList<CalendarDay> days, boolean cached) {
        view.setData(days, day);
        // Days are matched by day of month only, so the first entry with that number wins; if none
        // matches, nothing is reported.
        if (owner.visible && owner.calendarListener != null) {
            for (CalendarDay d : days) {
                if (d.day == day) {
                    owner.calendarListener.setShareParams(3, 2, d.year, d.month, d.day, d.lunarYear, d.lunarMonth, d.lunarDay);
                    break;
                }
            }
        }
    }
}
