/*
 * Builds one month of calendar days with events, caches the result in the manager under cacheKey,
 * starts a WeekLoadTask on it, and posts the selected day to the callback through the handler when
 * one is given.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.os.Handler;

import java.util.ArrayList;

class LoadAndNotifyRunnable implements Runnable {
    final int year;
    final int month;
    final String cacheKey;
    final ApplicationManager.DataLoadListener callback;
    final Handler handler;
    final ApplicationManager manager;
    final int position;
    final boolean refresh;

    LoadAndNotifyRunnable(ApplicationManager manager, int year, int month, String cacheKey, boolean refresh, Handler handler, ApplicationManager.DataLoadListener callback, int todayPosition) {
        this.manager = manager;
        this.year = year;
        this.month = month;
        this.cacheKey = cacheKey;
        this.refresh = refresh;
        this.handler = handler;
        this.callback = callback;
        this.position = todayPosition;
    }

    @Override
    public void run() {
        ArrayList days = this.manager.calendarDayBuilder.buildMonthDaysWithEvents(this.manager.getApplicationContext(), this.year, this.month, false, true);
        // Caching comes first, so the month is stored even when no handler is given.
        this.manager.monthDataCache.put(this.cacheKey, days);
        this.manager.new WeekLoadTask(this.refresh).execute(new ArrayList[]{days});
        // Without a handler no selected-day callback is delivered; the week task still runs.
        if (this.handler != null) {
            this.handler.post(new SelectedItemDeliveryRunnable(this, days));
        }
    }
}
