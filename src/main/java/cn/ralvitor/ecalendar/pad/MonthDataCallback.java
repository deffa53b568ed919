/*
 * Receives a loaded list of days for a WeekView. It reports the controller's selected day to the
 * controller's listener, then hands the list and that day to the view.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.WeekView;

import java.util.ArrayList;

class MonthDataCallback implements ApplicationManager.MonthLoadCallback {

    final WeekViewController controller;

    final WeekView monthView;


    MonthDataCallback(WeekViewController weekViewController, WeekView weekView) {
        super();
        this.controller = weekViewController;
        this.monthView = weekView;
    }

    /**
     * Matches by day number only and takes the first hit. If nothing matches, nothing is reported,
     * but the view is still filled. The listener gets the entry's isLeap, lunar month and lunar
     * day.
     */
    @Override
    public void onMonthLoaded(ArrayList<CalendarDay> days, boolean cached) {
        if (controller.listener != null) {
            CalendarDay temp = null;
            for (CalendarDay d : days) {
                if (d.day == controller.selectedDay) {
                    temp = d;
                    break;
                }
            }
            if (temp != null) {
                controller.listener.onDateChanged(
                        0,
                        0,
                        temp.year, temp.month, temp.day, temp.isLeap, temp.lunarMonth, temp.lunarDay);
            }
        }
        monthView.setWeekData(days, controller.selectedDay);
    }

}
