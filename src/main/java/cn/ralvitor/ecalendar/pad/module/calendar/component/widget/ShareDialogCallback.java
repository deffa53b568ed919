package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.dialog.CalendarShareDialog;

/**
 * Passes the share choice string from the dialog on to the owner.
 */
class ShareDialogCallback implements CalendarShareDialog.OnShareListener {
    final PeacockManager2 owner;

    ShareDialogCallback(PeacockManager2 peacockManager2) {
        owner = peacockManager2;
    }

    @Override
    public void onShare(String s) {
        owner.onShareSelected(s);
    }
}
