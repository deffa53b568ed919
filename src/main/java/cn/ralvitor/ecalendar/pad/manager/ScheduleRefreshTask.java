/*
 * Runnable that asks the NotebookManager singleton to refresh, passing the arguments 5 and -1.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;

class ScheduleRefreshTask implements Runnable { final Context context;

    ScheduleRefreshTask(Context context) { this.context = context; }

    @Override public void run() { NotebookManager.getInstance(context).refresh(5, -1); } }
