/*
 * Runnable that saves a screenshot of the owning CalendarEntryActions' activity through
 * ActivityHelper whenever it runs.
 */
package cn.ralvitor.ecalendar.pad.manager;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

class BackgroundTask implements Runnable {
    final CalendarEntryActions owner;

    BackgroundTask(CalendarEntryActions actions) {
        owner=actions;
    }
    @Override
    public void run() {
        ActivityHelper.saveActivityScreenshot(owner.activity);
    }
}
