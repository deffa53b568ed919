/*
 * Runnable that hands a prepared list to the WeekDataLoader's callback when it runs, passing false
 * as the flag.
 */
package cn.ralvitor.ecalendar.pad.common;

import java.util.ArrayList;

class ListDispatchTask implements Runnable {
    final ArrayList items;
    final WeekDataLoader outer;

    ListDispatchTask(WeekDataLoader loader, ArrayList listData) {
        this.outer = loader;
        this.items = listData;
    }

    public void run() {
        // The callback is read when the task runs, not when it is built; if it is null by then,
        // the list is dropped.
        ApplicationManager.ListDataCallback callback = outer.callback;
        if (callback != null) {
            callback.onListData(this.items, false);
        }
    }
}
