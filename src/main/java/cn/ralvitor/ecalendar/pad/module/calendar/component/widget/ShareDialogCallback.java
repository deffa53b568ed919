/*
 * Relays the string picked in a CalendarShareDialog to CalendarCardController.deliverShareChannel,
 * passing the controller captured at construction as the first argument.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog.CalendarShareDialog;

class ShareDialogCallback implements CalendarShareDialog.OnShareListener {
    final CalendarCardController owner;

    ShareDialogCallback(CalendarCardController calendarCardController) {
        owner = calendarCardController;
    }

    @Override
    public void onShare(String s) {
        CalendarCardController.deliverShareChannel(owner, s);
    }
}
