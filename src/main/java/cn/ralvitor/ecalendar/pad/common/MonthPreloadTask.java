package cn.ralvitor.ecalendar.pad.common;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

/** Fills a month list that preloadMonth just cached, in turn on the preload thread; listeners hear of it on the main thread. */
class MonthPreloadTask implements Runnable {
    private final ApplicationManager.PreloadTask task;
    private final ArrayList<CalendarDay> schedules;

    MonthPreloadTask(ApplicationManager app, ApplicationManager.PreloadTask task, ArrayList<CalendarDay> schedules,
                     int year, int month) {
        this.task = task;
        this.schedules = schedules;
    }

    @Override
    public void run() {
        fill(task, schedules, null, null);
    }

    /**
     * Runs a PreloadTask's fill on the calling thread, then puts the filled month into app's month cache under
     * cacheKey (none for a month already cached), and runs its listener call on the main thread.
     */
    static void fill(final ApplicationManager.PreloadTask task, ArrayList<CalendarDay> schedules, ApplicationManager app,
                     String cacheKey) {
        task.doInBackground(schedules);
        if (cacheKey != null) {
            app.monthCache.put(cacheKey, schedules);
        }
        ApplicationManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                task.onPostExecute(null);
            }
        });
    }
}
