/*
 * Saves a screenshot of the owner's activity, passing the owner's handler and code 12; share
 * schedules it 100 ms after showing the dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

class DelayedShareTask implements Runnable {
    final ChooseDayView owner;

    DelayedShareTask(ChooseDayView cdv) {
        owner = cdv;
    }

    @Override
    public void run() {
        ActivityHelper.saveActivityScreenshotTo(owner.activity, owner.handler, 12);
    }
}
