package cn.ralvitor.ecalendar.pad.common;

import android.os.Handler;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

import java.util.ArrayList;

/**
 * Loads the days of one month, caches them, processes them and posts the result back. The raw day
 * list is stored in monthCache under cacheKey, processMonthData builds the list meant for the
 * listener, and the week task then runs over the raw days. Delivery goes through
 * DeliverResultRunnable on the given handler.
 */
class LoadRunnable implements Runnable {
    final ApplicationManager manager;
    final int year;
    final int month;
    final String cacheKey;
    final boolean refresh;
    final ApplicationManager.WeekLoadTask task;
    final Handler handler;
    final ApplicationManager.DataResultCallback listener;

    LoadRunnable(ApplicationManager manager, int year, int month, String cacheKey, boolean refresh,
                 ApplicationManager.WeekLoadTask task, Handler handler,
                 ApplicationManager.DataResultCallback listener) {
        this.manager = manager;
        this.year = year;
        this.month = month;
        this.cacheKey = cacheKey;
        this.refresh = refresh;
        this.task = task;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        ArrayList<CalendarDay> list = manager
                .calendarLoader.loadDays(manager.getApplicationContext(),
                        year, month, false, true);
        manager.monthCache.put(cacheKey,
                list);
        ArrayList arrayList = manager.processMonthData(year, month, list, refresh);
        task.execute(list);
        // With no handler the result lives only in the cache and the listener is never called.
        if (handler != null) {
            handler.post(new DeliverResultRunnable(this, arrayList));
        }
    }
}
