/*
 * A fling listener for the month view whose onFling ignores every fling type, so flings on the
 * month view do nothing through it.
 */
package cn.ralvitor.ecalendar.pad.common;

class ToastUtil implements MyMonthView4week.OnFlingListener {
    final CalendarPanel panel;

    ToastUtil(CalendarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onFling(int flingType) {
        // No action needed
    }
}
