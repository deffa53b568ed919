/*
 * Clears the shared CalendarSyncState.syncing flag when run, marking syncing finished.
 */
package cn.ralvitor.ecalendar.pad.tools.systemcalendar.under4;

/**
 * 重置同步flag
 */
class ResetFlagRunnable implements Runnable {

    @Override
    public void run() {
        CalendarSyncState.syncing = false;
    }
}
