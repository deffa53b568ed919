/*
 * Handles messages for a calendar panel. Message code 2 marks the panel as loaded and then
 * refreshes both the month view and the day data for the selected date. Every message, code 2 or
 * not, is also passed to Handler's default handling.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.os.Handler;
import android.os.Message;

class CalendarPanelHandler extends Handler {
    final CalendarPanel panel;

    CalendarPanelHandler(CalendarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            // The loaded flag is set before the refresh calls, so they run with the panel already
            // marked as loaded.
            this.panel.hasLoaded = true;
            this.panel.refreshMonthView(this.panel.selectedYear, this.panel.selectedMonth, this.panel.selectedDate);
            this.panel.refreshDayData(this.panel.selectedYear, this.panel.selectedMonth, this.panel.selectedDate);
        }
        super.handleMessage(msg);
    }
}
