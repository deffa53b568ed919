/*
 * Jumps the owner's list to its first row; as a Runnable it can be posted to run later.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

class ScrollToTopTask implements Runnable {
    final CalendarWidget owner;

    ScrollToTopTask(CalendarWidget calendarWidget) {
        this.owner = calendarWidget;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.listView.setSelection(0);
    }
}
