/*
 * Runs off the main thread: it loads a month's days, fills them through a preload task under the
 * cache key, then posts the requested day to the handler so the callback runs on the handler's
 * thread.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.os.Handler;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

/** (Re)loads and fills the month of a day on the preload thread, then hands the day to the callback. */
class DayLoadTask implements Runnable {
    private final ApplicationManager app;
    private final int year, month, day;
    private final String cacheKey;
    private final boolean usingHardware;
    private final Handler handler;
    private final ApplicationManager.DayLoadCallback callback;

    DayLoadTask(ApplicationManager app, int year, int month, String cacheKey, boolean usingHardware, Handler handler,
                ApplicationManager.DayLoadCallback callback, int day) {
        this.app = app;
        this.year = year;
        this.month = month;
        this.cacheKey = cacheKey;
        this.usingHardware = usingHardware;
        this.handler = handler;
        this.callback = callback;
        this.day = day;
    }

    @Override
    public void run() {
        ArrayList<CalendarDay> schedules = MonthLoadTask.loadMonth(app, year, month);
        MonthPreloadTask.fill(app.new PreloadTask(usingHardware), schedules, app, cacheKey);
        // The list is read as one entry per day in order, so day n sits at index n - 1. A null
        // callback or a day outside 1 to size posts nothing.
        if (callback != null && day >= 1 && day <= schedules.size()) {
            final CalendarDay item = schedules.get(day - 1);
            // The item is captured as final before posting, so the callback gets this exact entry
            // even if the list changes later.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDayLoaded(item, usingHardware);
                }
            });
        }
    }
}
