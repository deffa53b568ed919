/*
 * Confirm-button handler for deleting one saved record. It deletes the row from the database by
 * recordId, removes it from the activity's in-memory list, and refreshes the list adapter.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

class DeleteRecordClickListener implements View.OnClickListener {
    final RecordItemLongClickListener parent;
    final int position;

    DeleteRecordClickListener(RecordItemLongClickListener p, int pos) {
        parent = p;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        CalendarDbManager.getInstance(parent.activity.activity).deleteQianRecord(parent.activity.records.get(position).recordId);
        parent.activity.records.remove(position);
        parent.activity.adapter.notifyDataSetChanged();
        // Counts deletions since the last refresh. LoadRecordsTask passes this offset to
        // getQianRecords along with the page number, and pull-to-refresh resets it to 0.
        ++parent.activity.offset;
    }
}
