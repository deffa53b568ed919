/*
 * Click handler that passes each click on its view to the panel's calendar listener as
 * onPanelClick, and does nothing while that listener is null.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.view.View;

class CalendarClickForwarder implements View.OnClickListener {
    final CalendarPanel calendarPanel;

    CalendarClickForwarder(CalendarPanel calendarPanel) {
        this.calendarPanel = calendarPanel;
    }

    @Override
    public void onClick(View v) {
        if (this.calendarPanel.calendarListener != null) {
            this.calendarPanel.calendarListener.onPanelClick();
        }
    }
}
