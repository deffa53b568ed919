/*
 * Relays a changed setting for a day to its owner widget. The widget's applySettingChange runs
 * first. Then, when both the calendar panel and its day view exist, the day view is set to the
 * same day. The boolean argument is not used.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

class ConfigChangeListener implements ApplicationManager.DayLoadCallback {
    final CalendarWidget owner;

    ConfigChangeListener(CalendarWidget calendarWidget) {
        this.owner = calendarWidget;
    }

    @Override // cn.ralvitor.ecalendar.pad.common.ApplicationManager.DayLoadCallback
    public void onSettingChanged(CalendarDay calendarDay, boolean z) {
        CalendarWidget.applySettingChange(this.owner, calendarDay);
        if (this.owner.calendarPanel != null && this.owner.calendarPanel.getDayView() != null) {
            this.owner.calendarPanel.getDayView().setDay(calendarDay);
        }
    }
}
