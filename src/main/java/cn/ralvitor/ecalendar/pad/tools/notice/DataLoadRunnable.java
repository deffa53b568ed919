/*
 * Runnable that passes the NoticeDetailActivity's activity field to
 * ActivityHelper.saveActivityScreenshot when it runs.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

class DataLoadRunnable implements Runnable {
    final NoticeDetailActivity activity;

    DataLoadRunnable(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityHelper.saveActivityScreenshot(this.activity.activity);
    }
}
