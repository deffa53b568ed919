/*
 * Runnable posted by LoadAndNotifyRunnable that passes one day of the loaded month to its
 * DataLoadListener with false.
 */
package cn.ralvitor.ecalendar.pad.common;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

import java.util.ArrayList;

class SelectedItemDeliveryRunnable implements Runnable {
    final ArrayList items;
    final LoadAndNotifyRunnable task;

    SelectedItemDeliveryRunnable(LoadAndNotifyRunnable notifyRunnable, ArrayList days) {
        this.task = notifyRunnable;
        this.items = days;
    }

    @Override
    public void run() {
        if (this.task.callback != null && this.items.size() > 0) {
            // position counts from 1, so position 3 selects index 2; an empty list skips the call.
            this.task.callback.onDataLoaded((CalendarDay) this.items.get(this.task.position - 1), false);
        }
    }
}
