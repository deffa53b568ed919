/*
 * Forwards a date-time pick to the owner's applyDateSelection with its modify flag, but only when
 * the dialog reports type 1; other types are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.bean.DateSelection;
import cn.ralvitor.ecalendar.pad.tools.task.dialog.DateTimeDialog;

class ReminderChoiceCallback implements DateTimeDialog.DateTimeListener {

    final AddRecordFragment owner;

    ReminderChoiceCallback(AddRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int type, DateSelection dateTime, boolean modify) {
        if (type == 1) {
            owner.applyDateSelection(dateTime, modify);
        }
    }

}
