/*
 * Runnable that, when run, saves a screenshot of the result screen through
 * ActivityHelper.saveActivityScreenshot.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

class ShowResultRunnable implements Runnable {
    final ResultActivity activity;

    ShowResultRunnable(ResultActivity parent) {
        activity = parent;
    }

    @Override
    public void run() {
        ActivityHelper.saveActivityScreenshot(activity);
    }
}
