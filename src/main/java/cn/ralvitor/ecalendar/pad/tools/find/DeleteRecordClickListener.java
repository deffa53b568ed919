/*
 * Confirms deletion of one history record. It removes the record from the database by its ad id,
 * drops it from the activity's in-memory list, hands that list back to the adapter, redraws it and
 * closes the confirmation dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.HistoryRecord;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

class DeleteRecordClickListener implements View.OnClickListener {
    final HistoryToolsRecordActivity activity;
    final HistoryRecord record;
    final ConfirmDialog dialog;

    DeleteRecordClickListener(HistoryToolsRecordActivity activity, HistoryRecord record, ConfirmDialog dialog) {
        this.activity = activity;
        this.record = record;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        CalendarDbManager.getInstance(activity).deleteHistoryRecord(record.adBean.id);
        // The shared list must change before setRecords and notifyDataSetChanged, or the deleted
        // row would still be drawn.
        activity.records.remove(record);
        activity.adapter.setRecords(activity.records);
        activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
