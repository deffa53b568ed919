/*
 * Syncs notes through NotebookManager on whatever thread runs it. When the sync reports a change,
 * it marks the activity's data as changed and sends message 4000 so the handler refreshes the
 * screen.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import cn.ralvitor.ecalendar.pad.tools.notebook.NotebookManager;

class NotebookSyncTask implements Runnable{
        final MainActivity activity;

        NotebookSyncTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (NotebookManager.getInstance().syncNotes(activity.thisActivity)) {
                activity.dataChanged = true;
                activity.handler.obtainMessage(4000).sendToTarget();// 通知界面刷新
            }
        }
    }
