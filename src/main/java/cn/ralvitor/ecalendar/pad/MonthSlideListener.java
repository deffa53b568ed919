/*
 * Reacts to a completed swipe on the week flow view. It reads the week now shown and makes its
 * first day the selection, then starts loading the next or previous week and logs the direction.
 * Finally it reports the chosen day to the listener and marks it in the view.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.pad.common.WeekView;

import java.util.ArrayList;

class MonthSlideListener implements MyFlowViewHorizontal.FlipListener {

    final WeekViewController controller;

    MonthSlideListener(WeekViewController weekViewController) {
        super();
        this.controller = weekViewController;
    }

    /**
     * A missing or empty week returns before any state changes.
     */
    @Override
    public void onSlide(boolean moveToLeft) {
        WeekView weekGridView = (WeekView) controller.flowView.getNowSelectView();
        ArrayList<CalendarDay> data = weekGridView.getData();
        if (data == null || data.size() == 0) {
            return;
        }
        CalendarDay calendarDay0 = data.get(0);
        controller.selectedYear = calendarDay0.year;
        controller.selectedMonth = calendarDay0.month;
        controller.selectedDay = calendarDay0.day;
        // A right swipe (moveToLeft false) loads the previous week and a left swipe loads the
        // next, both counted from the first shown day.
        if (!moveToLeft) {
            controller.loadPreviousWeek(controller.selectedYear, controller.selectedMonth, calendarDay0.day);
            AnalyticsTracker.onEvent(controller.activity, "calendar", "slideRight");
        } else {
            controller.loadNextWeek(controller.selectedYear, controller.selectedMonth, calendarDay0.day);

            AnalyticsTracker.onEvent(controller.activity, "calendar", "slideLeft");
        }
        // selectedDay was just set to the first day, so day equals it unless that number is 0.
        int day = controller.selectedDay == 0 ? calendarDay0.day : controller.selectedDay;
        if (controller.listener != null) {
            CalendarDay temp = null;
            // Example: if the shown week starts in the current year and month and contains today,
            // today is reported and selected instead of the first day. The month check skips a
            // same-numbered day from another month.
            if (controller.selectedYear == controller.currentYear && controller.selectedMonth == controller.currentMonth) {
                //如果选中的是当前的年月 优先选中当天
                for (CalendarDay day_item : data) {
                    if (day_item.month == controller.currentMonth && day_item.day == controller.currentDay) {
                        temp = day_item;
                        controller.selectedDay = controller.currentDay;
                        break;
                    }
                }
            }

            // Otherwise the first item with that day number is used.
            if (temp == null) {
                for (CalendarDay day_item : data) {
                    if (day_item.day == day) {
                        temp = day_item;
                        break;
                    }
                }
            }
            if (temp != null) {
                controller.listener.onDateChanged(
                        0,
                        0,
                        temp.year, temp.month, temp.day, temp.isLeap, temp.lunarMonth, temp.lunarDay);
            }
        }
        // Runs with or without a listener, so the view always marks the final selection.
        weekGridView.setSelectedDay(controller.selectedDay);
    }
}
