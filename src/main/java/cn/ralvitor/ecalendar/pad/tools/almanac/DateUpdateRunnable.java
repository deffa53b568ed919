/*
 * Holds a date for an AlmanacDayView. When run, possibly off the UI thread, it hands setDate to
 * the activity's UI thread through a DatePostRunnable.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

class DateUpdateRunnable implements Runnable {
    final AlmanacDayView owner;
    final int year;
    final int month;
    final int day;

    DateUpdateRunnable(AlmanacDayView owner, int year, int month, int day) {
        this.owner = owner;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void run() {
        // runOnUiThread runs the post immediately if already on the UI thread and queues it
        // otherwise.
        this.owner.activity.runOnUiThread(new DatePostRunnable(this));
    }
}
