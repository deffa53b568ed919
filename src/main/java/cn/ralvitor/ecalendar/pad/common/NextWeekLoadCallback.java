package cn.ralvitor.ecalendar.pad.common;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

/** Fills the next week page; the selected day is read when the data arrives. */
class NextWeekLoadCallback implements ApplicationManager.MonthLoadCallback {
    final FlipWeekController owner;
    final MyMonthView4week view;

    NextWeekLoadCallback(FlipWeekController owner, MyMonthView4week view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onMonthLoaded(ArrayList<CalendarDay> days, boolean cached) {
        view.setData(days, owner.selectedDay);
    }
}
