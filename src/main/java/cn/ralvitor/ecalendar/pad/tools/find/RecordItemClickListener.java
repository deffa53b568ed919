/*
 * Handles a tap on a history row. It opens the record's bean through the row's ETADLayout, sets
 * the activity's needRefresh flag and calls ToolUtils.startUpdate on the bean, in that order.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.HistoryRecord;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

class RecordItemClickListener implements View.OnClickListener {
    final HistoryToolsRecordActivity.RecordAdapter adapter;
    final ETADLayout layout;
    final HistoryRecord record;

    RecordItemClickListener(HistoryToolsRecordActivity.RecordAdapter adapter, ETADLayout layout, HistoryRecord record) {
        this.adapter = adapter;
        this.layout = layout;
        this.record = record;
    }

    @Override
    public void onClick(View view) {
        layout.jumpToAdWithFlag(record.adBean, true);
        adapter.activity.needRefresh = true;
        ToolUtils.startUpdate(record.adBean);
    }
}
