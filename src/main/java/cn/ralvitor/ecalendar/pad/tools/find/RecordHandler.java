/*
 * Updates the history screen from loaded data. It refills activity.records in place and switches
 * between the empty layout and the list.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.HistoryRecord;

import java.util.ArrayList;

/**
 * Applies what LoadRecordsRunnable sends: what 0 replaces the records and what 1 runs the
 * exposure check of the shown rows. Other values are ignored.
 */
class RecordHandler extends Handler {
    final HistoryToolsRecordActivity activity;

    RecordHandler(HistoryToolsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);


        switch (message.what) {
            case 0:
                // Unchecked cast. For what 0, LoadRecordsRunnable puts an ArrayList of
                // HistoryRecord in obj.
                ArrayList<HistoryRecord> records = (ArrayList<HistoryRecord>) message.obj;
                // The list is cleared and refilled rather than reassigned, so code holding
                // activity.records keeps seeing the same list object.
                activity.records.clear();
                activity.records.addAll(records);
                // With zero records the adapter is not given the list. The list view is hidden
                // instead.
                if (activity.records.size() == 0) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.recordList.setVisibility(View.GONE);
                } else {
                    activity.recordList.setVisibility(View.VISIBLE);
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.adapter.setRecords(activity.records);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                activity.reportExposure();
                break;
            default:
                break;
        }

    }
}
