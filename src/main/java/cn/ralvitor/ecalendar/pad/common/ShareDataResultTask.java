package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;

/** Runs on the caller's handler after a shared entry was stored: syncs it and refreshes the views. */
class ShareDataResultTask implements Runnable {
    final ShareDataLoader loader;
    final Context context;
    final EcalendarTableDataBean data;

    ShareDataResultTask(ShareDataLoader loader, Context context, EcalendarTableDataBean data) {
        this.loader = loader;
        this.context = context;
        this.data = data;
    }

    @Override
    public void run() {
        SyncManager.getInstance(context).sync(data.id, data.flag, data.lineType, data.subCatId);
    }
}
