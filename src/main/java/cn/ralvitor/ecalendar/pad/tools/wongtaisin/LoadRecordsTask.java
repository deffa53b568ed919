/*
 * Background job that fetches one page of saved records using the activity's current offset. It
 * replies through the activity's handler with what 100 and the list, or 101 when the page is
 * empty, and puts the page number in arg1. After sending, it sets hasMore and clears the loading
 * flag that loadPage set.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.os.Message;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

class LoadRecordsTask implements Runnable {
    final WongTaiSinRecordActivity activity;
    final int page;

    LoadRecordsTask(WongTaiSinRecordActivity parent, int pageNumber) {
        activity = parent;
        page = pageNumber;
    }

    @Override
    public void run() {
        ArrayList<QianRecord> list = CalendarDbManager.getInstance(activity.activity).getQianRecords(page, activity.offset);
        Message message = activity.handler.obtainMessage();
        message.arg1 = page;

        if (list.size() > 0) {
            message.what = 100;
            message.obj = list;
        } else {
            message.what = 101;
        }
        message.sendToTarget();

        // A page of 20 or more rows means more may follow, and the inner comparison is then true
        // as well.
        if (list.size() >= 20) {
            activity.hasMore = list.size() >= 20;
        } else {
            activity.hasMore = false;
        }
        activity.loading = false;
    }
}
