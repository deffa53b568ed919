/*
 * Runnable that, when run, calls ActivityHelper.saveActivityScreenshotTo for the
 * TimeJiXiongActivity it holds, passing that activity's own mHandler and the value 12.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

class ActivityDelayedTask implements Runnable {
    final TimeJiXiongActivity activity;

    ActivityDelayedTask(TimeJiXiongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityHelper.saveActivityScreenshotTo(activity, activity.mHandler, 12);
    }
}
