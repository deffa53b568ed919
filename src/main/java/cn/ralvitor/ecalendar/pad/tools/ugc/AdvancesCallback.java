/*
 * Applies a reminder choice from NoticeSelectDialog to the owner's record and event, then sends
 * message 2008 to the owner's handler; cancel changes nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.tools.notebook.NoticeSelectDialog;

class AdvancesCallback implements NoticeSelectDialog.ReminderListener {

    final AddRecordFragment owner;

    AdvancesCallback(AddRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDaysPicked(long[] advancesCheckedItems) {
        // An empty day list stores {0} and turns the reminder off; a non-empty one is kept with
        // remindType 2, and advance is reset either way.
        if (advancesCheckedItems.length <= 0) {
            owner.recordBean.advances = new long[]{0};
            owner.eventRecord.remindType = 0;
        } else {
            owner.recordBean.advances = advancesCheckedItems;
            owner.eventRecord.remindType = 2;
        }
        owner.eventRecord.advance = 0;
        owner.handler.sendEmptyMessage(2008);
    }

    @Override
    public void onDurationPicked(long duration) {
        // A negative duration turns the reminder off, yet it is still stored as advance.
        if (duration < 0) {
            owner.eventRecord.remindType = 0;
        } else {
            owner.eventRecord.remindType = 2;
        }
        owner.recordBean.advances = new long[]{0};
        owner.eventRecord.advance = duration;
        owner.handler.sendEmptyMessage(2008);
    }

}
