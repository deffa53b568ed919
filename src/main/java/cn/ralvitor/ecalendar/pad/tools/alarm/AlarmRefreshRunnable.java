/*
 * Runnable queued after sharing that passes the fragment's activity and handler, with argument 12,
 * to ActivityHelper's screenshot call.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

class AlarmRefreshRunnable implements Runnable {
    final AlarmMenuCallback owner;

    AlarmRefreshRunnable(AlarmMenuCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        ActivityHelper.saveActivityScreenshotTo(
                owner.owner.owner.activity, owner.owner.owner.handler, 12);
    }
}
