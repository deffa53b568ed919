/*
 * Handles the end of a page flip in the week strip. It reads the week now shown, asks the
 * controller to load the following or preceding week, and logs the swipe direction. It then moves
 * both the controller's selected date and the view's highlight to the chosen day.
 */
package cn.ralvitor.ecalendar.pad.common;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

/**
 * After a flip, loads the new neighbour week and selects today if the shown week holds it, else
 * its first day, and reports that day to the callback.
 */
class WeekFlowListener implements MyFlowViewHorizontal.FlipListener {
    final FlipWeekController owner;

    WeekFlowListener(FlipWeekController owner) {
        this.owner = owner;
    }

    @Override
    public void onFlip(boolean next) {
        MyMonthView4week view = (MyMonthView4week) owner.flowView.getNowSelectView();
        ArrayList<CalendarDay> data = view.getData();
        // A page with no days gives no anchor for loading or selecting, so the flip is ignored.
        if (data == null || data.isEmpty()) {
            return;
        }
        // The shown week's first day is the anchor from which the neighbour week in the flip
        // direction is loaded.
        CalendarDay first = data.get(0);
        if (next) {
            owner.loadNextWeek(first.year, first.month, first.day);
            AnalyticsTracker.onEvent(owner.activity, "calendar", "slideLeft");
        } else {
            owner.loadPreviousWeek(first.year, first.month, first.day);
            AnalyticsTracker.onEvent(owner.activity, "calendar", "slideRight");
        }
        // Falls back to the week's first day. For example, flipping into the week that holds today
        // selects today, and flipping into any other week selects its first day.
        CalendarDay day = first;
        for (CalendarDay d : data) {
            if (d.year == owner.todayYear && d.month == owner.todayMonth && d.day == owner.todayDay) {
                day = d;
                break;
            }
        }
        owner.selectedYear = day.year;
        owner.selectedMonth = day.month;
        owner.selectedDay = day.day;
        // Only the day of the month is passed, so the view must locate it within the days it
        // already holds.
        view.setDate(day.day);
        if (owner.calendarListener != null) {
            owner.calendarListener.setShareParams(3, 1, day.year, day.month, day.day, day.lunarYear, day.lunarMonth, day.lunarDay);
        }
    }
}
