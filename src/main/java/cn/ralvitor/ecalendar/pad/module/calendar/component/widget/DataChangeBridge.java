package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

class DataChangeBridge implements ApplicationManager.DataLoadListener {
    final PeacockManager2 owner;

    DataChangeBridge(PeacockManager2 peacockManager2) {
        owner = peacockManager2;
    }

    /**
     * Updates the owner's day first. The day card follows only when the card manager and its card
     * both exist; flag is ignored.
     */
    @Override
    public void onDataChanged(CalendarDay calendarday, boolean flag) {
        owner.updateCalendarDay(calendarday);
        if (owner.cardManager != null && owner.cardManager.getDayCard() != null) {
            owner.cardManager.getDayCard().setCalendarDay(calendarday);
        }
    }
}
