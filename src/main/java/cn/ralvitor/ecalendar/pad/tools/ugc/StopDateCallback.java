/*
 * Copies a repeat choice into the owner's event (cycle from repeatType, cycleWeek from type) and
 * record (stop_date from time), then sends message 2009 to the owner's handler; cancel does
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.tools.notebook.RepeatSelectDialog;

class StopDateCallback implements RepeatSelectDialog.RepeatChangeListener {

    final AddRecordFragment owner;

    StopDateCallback(AddRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSubmit(long time, int repeatType, int type) {
        owner.eventRecord.cycle = repeatType;
        owner.eventRecord.cycleWeek = type;
        owner.recordBean.stop_date = time;
        owner.handler.sendEmptyMessage(2009);
    }

}
