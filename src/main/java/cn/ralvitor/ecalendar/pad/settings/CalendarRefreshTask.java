/*
 * Runs on the app's cached executor after a festival setting is picked, and reloads either holiday
 * data or festival data depending on whether festival data was already stored.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.bus.event.HolidayUpdatedEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;

class CalendarRefreshTask implements Runnable {
    final CalendarSettingItemClickListener owner;
    final boolean isEmpty;

    CalendarRefreshTask(CalendarSettingItemClickListener calendarSettingItemClickListener, boolean isEmpty) {
        this.owner = calendarSettingItemClickListener;
        this.isEmpty = isEmpty;
    }

    /**
     * With no stored festival data it calls updateHolidays with the application context. Otherwise
     * it refreshes festivals and posts HolidayUpdatedEvent on the default EventBus. Only the
     * second branch posts the event.
     */
    @Override
    public void run() {
        if (this.isEmpty) {
            HolidayManager.updateHolidays(ApplicationManager.appContext, false);
        } else {
            HolidayManager.refreshFestivals(this.owner.activity.getApplicationContext());
            de.greenrobot.event.EventBus.getDefault().post(new HolidayUpdatedEvent());
        }
    }
}
