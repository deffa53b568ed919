/*
 * Reads every history record from the database into a new list and posts it to the activity's
 * handler as message 0. It then schedules message 1 for 500 ms later, so the exposure check runs
 * after the list has been filled. Each cursor row maps column by column onto an AdBean, plus a use
 * count on the record.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.database.Cursor;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.bean.HistoryRecord;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

import java.util.ArrayList;

class LoadRecordsRunnable implements Runnable {
    final HistoryToolsRecordActivity activity;

    LoadRecordsRunnable(HistoryToolsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {
            ArrayList<HistoryRecord> records = new ArrayList<HistoryRecord>();
            Cursor cursor = CalendarDbManager.getInstance(activity.activity).getHistoryRecords();
            // Column indexes 1 to 14 must match the column order of getHistoryRecords. A null or
            // empty cursor still sends an empty list, which shows the no-data layout.
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is not read.
                do {
                    HistoryRecord record = new HistoryRecord();
                    record.adBean = new AdBean();
                    record.adBean.id = cursor.getLong(1);
                    record.adBean.iconUrl = cursor.getString(2);
                    record.adBean.title = cursor.getString(3);
                    record.adBean.desc = cursor.getString(4);
                    record.adBean.actionUrl = cursor.getString(5);
                    record.adBean.dexId = cursor.getString(6);
                    record.adBean.key = cursor.getString(7);
                    record.adBean.returnType = cursor.getString(8);
                    record.adBean.innerType = cursor.getString(9);
                    record.adBean.actionType = cursor.getString(10);
                    record.adBean.npath = cursor.getString(11);
                    record.adBean.postId = cursor.getInt(12);
                    record.adBean.requireUserid = cursor.getInt(13);
                    record.useCount = cursor.getInt(14);
                    records.add(record);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            // The new list travels as obj. The handler copies it into activity.records with
            // addAll, so this list itself is not kept.
            Message message = activity.handler.obtainMessage();
            message.what = 0;
            message.obj = records;
            activity.handler.sendMessage(message);
            // Both messages go to the same handler, and the delayed one is queued after message 0,
            // so the exposure check sees the new rows.
            activity.handler.sendEmptyMessageDelayed(1, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
