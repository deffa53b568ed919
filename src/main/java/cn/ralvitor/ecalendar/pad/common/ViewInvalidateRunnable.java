package cn.ralvitor.ecalendar.pad.common;

/**
 * Runnable that requests a redraw of the given calendar view when run.
 */
class ViewInvalidateRunnable implements Runnable {
    final CalendarView view;

    ViewInvalidateRunnable(CalendarView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
