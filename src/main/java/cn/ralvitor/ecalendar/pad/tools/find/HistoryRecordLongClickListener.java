/*
 * On a long press, looks up the record at the pressed position in the activity's list and asks the
 * activity to show the delete dialog for it.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.HistoryRecord;

class HistoryRecordLongClickListener implements AdapterView.OnItemLongClickListener {
    final HistoryToolsRecordActivity activity;

    HistoryRecordLongClickListener(HistoryToolsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        HistoryRecord record = activity.records.get(position);
        activity.showDeleteDialog(record);
        // Returns false, so the long press is not reported as consumed.
        return false;
    }
}
