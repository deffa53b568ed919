/*
 * Runnable that reloads the fragment's alarm list by calling loadAlarms when run.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

class AlarmReloadRunnable implements Runnable {
    final AlarmFragment owner;

    AlarmReloadRunnable(AlarmFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.loadAlarms();
    }
}
