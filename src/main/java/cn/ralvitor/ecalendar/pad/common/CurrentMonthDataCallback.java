/*
 * Receives the loaded day list for the shown month and passes it to the month view together with
 * the index given at construction. It then looks for the entry whose day number equals the panel's
 * selected date. If one is found and the panel is active with a date change listener, that day and
 * its lunar fields are reported with codes 3 and 2.
 */
package cn.ralvitor.ecalendar.pad.common;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

class CurrentMonthDataCallback implements ApplicationManager.DataResultCallback {
    final MyMonthView4week view;
    final CalendarPanel panel;
    final int index;

    CurrentMonthDataCallback(CalendarPanel panel, MyMonthView4week view, int index) {
        this.panel = panel;
        this.view = view;
        this.index = index;
    }

    @Override
    public void onResult(ArrayList<CalendarDay> data, boolean hasNote) {
        view.setData(data, index);
        if (this.panel.dateChangeListener != null) {
            CalendarDay nowData = null;
            for (CalendarDay day : data) {
                // Only the day number is compared, not the year or month. If no entry matches,
                // nothing is reported.
                if (day.day == this.panel.selectedDate) {
                    nowData = day;
                    break;
                }
            }
            if (nowData == null)
                return;
            if (this.panel.isActive && this.panel.dateChangeListener != null)
                this.panel.dateChangeListener.onDateChanged(3, 2, nowData.year, nowData.month, nowData.day,
                        nowData.lunarYear, nowData.lunarMonth, nowData.lunarDay);
        }

    }
}
