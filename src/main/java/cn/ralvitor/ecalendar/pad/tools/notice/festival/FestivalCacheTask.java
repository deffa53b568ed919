/*
 * Hands the activity to ActivityHelper.saveActivityScreenshot when run, so the call can be posted
 * or queued as a Runnable.
 */
package cn.ralvitor.ecalendar.pad.tools.notice.festival;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

class FestivalCacheTask implements Runnable {
    final FestivalDetailWebActivity activity;

    FestivalCacheTask(FestivalDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityHelper.saveActivityScreenshot(activity.activity);
    }
}
