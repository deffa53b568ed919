package cn.ralvitor.ecalendar.pad.tools.almanac;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

/**
 * When run, saves a screenshot of the activity for the share dialog.
 */
class ActivityRefreshTask implements Runnable {
    final AlmanacModernChineseActivity activity;

    ActivityRefreshTask(AlmanacModernChineseActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        ActivityHelper.saveActivityScreenshot(activity);
    }
}
