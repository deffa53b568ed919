package cn.ralvitor.ecalendar.pad.common;

import java.util.ArrayList;

/**
 * Runs the week task over a list, then hands the same list to processMonthData with the refresh
 * flag set.
 */
class LoadDataRunnable2 implements Runnable {
    final ApplicationManager manager;
    final ApplicationManager.WeekLoadTask task;
    final ArrayList list;
    final int firstIndex;
    final int lastIndex;

    LoadDataRunnable2(ApplicationManager manager,
                      ApplicationManager.WeekLoadTask task, ArrayList list, int firstIndex, int lastIndex) {
        this.manager = manager;
        this.task = task;
        this.list = list;
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }

    @Override
    public void run() {
        task.execute(list);
        // Runs after task.execute, so it sees whatever the task did to the list.
        manager.processMonthData(firstIndex, lastIndex, list, true);
    }
}
