/*
 * Runs on the UI thread and applies the date captured by its DateUpdateRunnable to that runnable's
 * AlmanacDayView.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

class DatePostRunnable implements Runnable {
    final DateUpdateRunnable owner;

    DatePostRunnable(DateUpdateRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.owner.setDate(this.owner.year, this.owner.month, this.owner.day);
    }
}
