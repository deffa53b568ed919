package cn.ralvitor.ecalendar.pad.common;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

/** Fills the previous week page; the selected day is read when the data arrives. */
class PreviousWeekLoadCallback implements ApplicationManager.MonthLoadCallback {
    final FlipWeekController owner;
    final MyMonthView4week view;

    PreviousWeekLoadCallback(FlipWeekController owner, MyMonthView4week view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onMonthLoaded(ArrayList<CalendarDay> days, boolean cached) {
        view.setData(days, owner.selectedDay);
    }
}
