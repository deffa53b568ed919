package cn.ralvitor.ecalendar.pad.common;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

/**
 * Fills the previous page's month view; it never notifies the date-change listener.
 */
class PreviousMonthDataCallback implements ApplicationManager.DataResultCallback {
    final MyMonthView4week view;
    final CalendarPanel panel;

    PreviousMonthDataCallback(CalendarPanel panel, MyMonthView4week view) {
        this.panel = panel;
        this.view = view;
    }

    @Override
    public void onResult(ArrayList<CalendarDay> data, boolean hasNote) {
        // Passes the selected date, where the current-page callback passes its page index.
        view.setData(data, this.panel.selectedDate);
    }
}
