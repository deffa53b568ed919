/*
 * Runnable posted by WeekDataTask to hand the finished week list to the task's callback with
 * false, doing nothing when no callback was given.
 */
package cn.ralvitor.ecalendar.pad.common;

import java.util.ArrayList;

class ListDeliveryRunnable implements Runnable {
    final ArrayList list;
    final WeekDataTask task;

    ListDeliveryRunnable(WeekDataTask weekDataTask, ArrayList weeklist) {
        this.task = weekDataTask;
        this.list = weeklist;
    }

    @Override
    public void run() {
        if (this.task.callback != null) {
            this.task.callback.onResult(this.list, false);
        }
    }
}
