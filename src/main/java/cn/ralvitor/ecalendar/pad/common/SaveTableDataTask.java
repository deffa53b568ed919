/*
 * Syncs one EcalendarTableDataBean through SyncManager when run, passing its id, flag and lineType
 * together with the fixed value 5.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;

class SaveTableDataTask implements Runnable {
    final EcalendarTableDataBean data;
    final Context context;
    final ShareDataLoader owner;

    SaveTableDataTask(ShareDataLoader eventDataFetcher, Context context, EcalendarTableDataBean table) {
        this.owner = eventDataFetcher;
        this.context = context;
        this.data = table;
    }

    @Override
    public void run() {
        // data must be non-null. Its fields are read when the task runs, not when it is built.
        SyncManager.getInstance(this.context).sync(this.data.id, 5, this.data.flag, this.data.lineType);
    }
}
