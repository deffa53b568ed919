/*
 * Runnable that, when run, asks the SyncManager instance for the stored context to schedule a
 * refresh with fixed arguments.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;

final class CalendarRefreshTask implements Runnable {

    private final Context context;

    CalendarRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SyncManager.getInstance(context).scheduleRefresh(5, -1);
    }
}
