/*
 * Loads three consecutive months centred on year/month off the caller's thread and reports one of
 * them. run walks from the month before to the month after, loading and filling only months
 * missing from app.monthCache (or all three when reload). It then builds the grid of the month
 * picked by activeIndex from that cache and posts it through handler to callback, so the callback
 * runs on the handler's thread.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * Loads the month before, the month and the month after on the preload thread (cached ones again only with reload),
 * fills the two neighbours with their tasks and hands the grid of the month at activeIndex (0 before, 1 the month,
 * 2 after) to the callback.
 */
class AroundMonthTask implements Runnable {
    private final ApplicationManager app;
    /**
     * month is 1-based; activeIndex must be 0, 1 or 2, since it indexes the three-slot arrays
     * built in run.
     */
    private final int year, month, activeIndex;
    private final boolean reload;
    private final ApplicationManager.PreloadTask beforeTask, afterTask;
    private final Handler handler;
    private final ApplicationManager.MonthLoadCallback callback;

    AroundMonthTask(ApplicationManager app, int year, int month, int activeIndex, boolean reload,
                    ApplicationManager.PreloadTask beforeTask, ApplicationManager.PreloadTask afterTask, Handler handler,
                    ApplicationManager.MonthLoadCallback callback) {
        this.app = app;
        this.year = year;
        this.month = month;
        this.activeIndex = activeIndex;
        this.reload = reload;
        this.beforeTask = beforeTask;
        this.afterTask = afterTask;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // From year 2024, month 1 the loop sees 2023/12, then 2024/1 and 2024/2, since Calendar
        // carries the year across the boundary.
        calendar.add(Calendar.MONTH, -1);
        int[] years = new int[3], months = new int[3];
        for (int i = 0; i < 3; i++) {
            years[i] = calendar.get(Calendar.YEAR);
            months[i] = calendar.get(Calendar.MONTH) + 1;
            // Cache key: the year followed by ViewUtils.formatTwoDigits of the month; the grid
            // lookup below builds the same key.
            String key = years[i] + ViewUtils.formatTwoDigits(months[i]);
            ArrayList<CalendarDay> cached = app.monthCache.get(key);
            // An empty cached list counts as missing, so a month that loaded nothing is tried
            // again on the next call.
            if (reload || cached == null || cached.isEmpty()) {
                ArrayList<CalendarDay> schedules = MonthLoadTask.loadMonth(app, years[i], months[i]);
                // Slots 0 and 2 reuse the neighbours' own tasks; the middle month gets a fresh
                // PreloadTask with the same reload flag.
                MonthPreloadTask.fill(i == 0 ? beforeTask : i == 2 ? afterTask : app.new PreloadTask(reload), schedules,
                        app, key);
            }
            calendar.add(Calendar.MONTH, 1);
        }
        int index = activeIndex;
        // Reads the cache only after the loop, under the key of the chosen slot, so a month filled
        // just above is seen.
        final ArrayList<CalendarDay> grid = app.buildMonthGrid(years[index], months[index],
                app.monthCache.get(years[index] + ViewUtils.formatTwoDigits(months[index])), reload);
        if (callback != null) {
            // grid is final so the anonymous Runnable can capture it and hand it over on the
            // handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMonthLoaded(grid, reload);
                }
            });
        }
    }
}
