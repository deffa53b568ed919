/*
 * Does the work for one month that is not yet cached, on whatever thread runs it, in a fixed
 * order. It loads the month's days, builds the display grid from them and posts that grid to the
 * callback through handler. Only then does it hand the same day list to MonthPreloadTask.fill for
 * filling and caching.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.os.Handler;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

/** Loads a month that is not cached, on the preload thread: hands its grid to the callback, then fills and caches it. */
class MonthLoadTask implements Runnable {
    private final ApplicationManager app;
    private final int year, month;
    private final String cacheKey;
    private final boolean usingHardware;
    private final ApplicationManager.PreloadTask fillTask;
    private final Handler handler;
    /**
     * May be null; run then skips the post and goes straight to filling.
     */
    private final ApplicationManager.MonthLoadCallback callback;

    MonthLoadTask(ApplicationManager app, int year, int month, String cacheKey, boolean usingHardware,
                  ApplicationManager.PreloadTask fillTask, Handler handler, ApplicationManager.MonthLoadCallback callback) {
        this.app = app;
        this.year = year;
        this.month = month;
        this.cacheKey = cacheKey;
        this.usingHardware = usingHardware;
        this.fillTask = fillTask;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<CalendarDay> schedules = loadMonth(app, year, month);
        // The grid is built from the unfilled list, and it is final so the posted Runnable can
        // capture it.
        final ArrayList<CalendarDay> grid = app.buildMonthGrid(year, month, schedules, usingHardware);
        if (callback != null) {
            // Posting runs onMonthLoaded on the handler's thread, so the view update stays off
            // this loader thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMonthLoaded(grid, usingHardware);
                }
            });
        }
        // This runs after the post on this same thread, so the callback can run before the month
        // is filled or put into monthCache under cacheKey.
        MonthPreloadTask.fill(fillTask, schedules, app, cacheKey);
    }

    /** The month's days from the loader, not yet filled: MonthPreloadTask.fill caches them once filled. */
    static ArrayList<CalendarDay> loadMonth(ApplicationManager app, int year, int month) {
        ArrayList<CalendarDay> schedules = app.almanacLoader.buildMonthDaysWithEvents(app.getApplicationContext(),
                year, month, false, true);
        return schedules;
    }
}
