/*
 * Runnable that calls the activity's onDelayedRefresh when a handler or view runs it.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

class DelayedRefreshTask implements Runnable{
        final MainActivity activity;

        DelayedRefreshTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.onDelayedRefresh();
        }
    }
