package cn.ralvitor.ecalendar.pad.common;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

import java.util.ArrayList;

/**
 * Runs on the handler's thread and hands the week that WeekDataLoader built to its listener. It
 * does nothing when the listener is null.
 */
class WeekDataResultTask implements Runnable {
    final WeekDataLoader loader;
    final ArrayList<CalendarDay> days;

    WeekDataResultTask(WeekDataLoader loader, ArrayList<CalendarDay> days) {
        this.loader = loader;
        this.days = days;
    }

    @Override
    public void run() {
        if (loader.listener != null) {
            loader.listener.onMonthLoaded(days, false);
        }
    }
}
