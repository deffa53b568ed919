/*
 * Captures a year, month and day and, when run, passes them to the controller's initWeekViews.
 */
package cn.ralvitor.ecalendar.pad;

class MonthRefreshTask implements Runnable {
    final WeekViewController controller;

    final int year;
    final int month;
    final int day;

    MonthRefreshTask(WeekViewController weekViewController, int year, int month, int day) {
        super();
        this.controller = weekViewController;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void run() {
        controller.initWeekViews(year, month, day);
    }
}
