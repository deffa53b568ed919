/*
 * Tap handler for the records list that opens ResultActivity for the tapped record. It passes the
 * record's qianId and timestamp, an is_need_share value of 1, and the screen title when one is
 * set.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final WongTaiSinRecordActivity activity;

    RecordItemClickListener(WongTaiSinRecordActivity parent) {
        activity = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions include the header row, so the header count is subtracted. For
        // example, position 1 with one header maps to records index 0. Taps on the header or the
        // loading footer fall outside the range and are ignored.
        position = position - activity.listView.getHeaderViewsCount();
        if (position < 0 || position >= activity.records.size()) {
            return;
        }

        QianRecord item = activity.records.get(position);
        Intent intent = new Intent(activity.activity, ResultActivity.class);
        intent.putExtra("qianId", item.qianId);
        intent.putExtra("time", item.timestamp);
        intent.putExtra("is_need_share", 1);
        if (!TextUtils.isEmpty(activity.title)) {
            intent.putExtra("title", activity.title);
        }
        activity.startActivity(intent);
    }
}
