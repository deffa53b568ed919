/*
 * Runnable that requests a redraw of the given WeekView by invalidating it when run.
 */
package cn.ralvitor.ecalendar.pad.common;

class ViewRedrawTask implements Runnable {
    final WeekView view;

    ViewRedrawTask(WeekView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.invalidate();
    }
}
