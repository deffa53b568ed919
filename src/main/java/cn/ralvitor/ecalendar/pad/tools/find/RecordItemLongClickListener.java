/*
 * Forwards a row's long press to the adapter's item long-click listener, passing a null
 * AdapterView, the position bound when the listener was made, and id 0.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.view.View;

class RecordItemLongClickListener implements View.OnLongClickListener {
    final HistoryToolsRecordActivity.RecordAdapter adapter;
    final int position;

    RecordItemLongClickListener(HistoryToolsRecordActivity.RecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongClick(null, view, position, 0);
        }
        // Returns true even when no listener is set, so the press is always consumed.
        return true;
    }
}
