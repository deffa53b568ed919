package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

class DataChangeBridge implements ApplicationManager.DayLoadCallback {
    final CalendarCardController owner;

    DataChangeBridge(CalendarCardController calendarCardController) {
        owner = calendarCardController;
    }

    /**
     * Updates the owner's day first. The almanac card follows only once it exists; flag is ignored.
     */
    @Override
    public void onDayLoaded(CalendarDay calendarday, boolean flag) {
        CalendarCardController.deliverDayData(owner, calendarday);
        if (owner.adapter.getAlmanacWeatherCard() != null) {
            owner.adapter.getAlmanacWeatherCard().setDayInfo(calendarday);
        }
    }
}
