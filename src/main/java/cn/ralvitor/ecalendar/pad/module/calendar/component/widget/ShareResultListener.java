/*
 * Hands the share result string from the share dialog, together with the owner widget, to
 * CalendarWidget.handleShareResult, which decides what to do with it.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog.CalendarShareDialog;

class ShareResultListener implements CalendarShareDialog.OnShareListener {
    final CalendarWidget owner;

    ShareResultListener(CalendarWidget calendarWidget) {
        this.owner = calendarWidget;
    }

    @Override // cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog.CalendarShareDialog.OnShareListener
    public void onShareResult(String str) {
        CalendarWidget.handleShareResult(this.owner, str);
    }
}
