/*
 * Captures and saves a screenshot of the activity through ActivityHelper whenever a handler or
 * view runs it.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

class WidgetRefreshTask implements Runnable{
        final MainActivity activity;

        WidgetRefreshTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            ActivityHelper.saveActivityScreenshot(activity.thisActivity);
        }
    }
