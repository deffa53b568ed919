/*
 * Runs shortly after the share dialog opens and saves a screenshot of the compass container
 * through ActivityHelper.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

class DismissRunnable implements Runnable {
    final ShareClickListener outer;

    DismissRunnable(ShareClickListener shareClickListener) {
        outer = shareClickListener;
    }

    @Override
    public void run() {
        ActivityHelper.saveViewGroupScreenshot(outer.activity.compassContainer, false);
    }
}
