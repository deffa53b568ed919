package cn.ralvitor.ecalendar.pad.tools.find;

import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.AdRecord;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

import java.util.ArrayList;

/**
 * Builds the history record list without touching any view. Only the handler applies the result to
 * the activity.
 */
class LoadRecordsRunnable implements Runnable {
    final HistoryToolsRecordActivity activity;

    LoadRecordsRunnable(HistoryToolsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {
            ArrayList<AdRecord> records = new ArrayList<AdRecord>();
            Cursor cursor = CalendarDbManager.getInstance(activity.activity).getHistoryRecords();
            // Column indexes 0 to 15 must match the column order of getHistoryRecords. A null or
            // empty cursor still sends an empty list, which shows the no-data layout.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AdRecord record = new AdRecord();
                    record.type = cursor.getInt(0);
                    record.ad.id = cursor.getLong(1);
                    record.ad.iconUrl = cursor.getString(2);
                    record.ad.title = cursor.getString(3);
                    record.ad.desc = cursor.getString(4);
                    record.ad.actionUrl = cursor.getString(5);
                    record.ad.dexId = cursor.getString(6);
                    record.ad.key = cursor.getString(7);
                    record.ad.returnType = cursor.getString(8);
                    record.ad.innerType = cursor.getString(9);
                    record.ad.actionType = cursor.getString(10);
                    record.ad.npath = cursor.getString(11);
                    record.ad.postId = cursor.getInt(12);
                    record.ad.requireUserid = cursor.getInt(13);
                    record.position = cursor.getInt(14);
                    record.timestamp = cursor.getLong(15);
                    // built-in tools without an icon url use a local icon
                    if (record.ad.returnType.equals("inner") && TextUtils.isEmpty(record.ad.iconUrl)) {
                        record.status = ToolUtils.getToolIcon(record.ad.innerType);
                    }
                    records.add(record);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            // Message 0 carries the list. Message 1 follows 500 ms later to reapply the status
            // bar.
            Message message = activity.handler.obtainMessage();
            message.what = 0;
            message.obj = records;
            activity.handler.sendMessage(message);
            activity.handler.sendEmptyMessageDelayed(1, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
