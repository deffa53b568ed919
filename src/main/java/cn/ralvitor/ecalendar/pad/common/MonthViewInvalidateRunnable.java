package cn.ralvitor.ecalendar.pad.common;

/**
 * Runnable that requests a redraw of the given month view when run.
 */
class MonthViewInvalidateRunnable implements Runnable {
    final MyMonthView4week view;

    MonthViewInvalidateRunnable(MyMonthView4week view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
