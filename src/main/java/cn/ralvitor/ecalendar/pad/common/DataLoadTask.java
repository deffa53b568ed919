/*
 * Runs on a worker thread to load one event table for a key through ShareDataLoader and report its
 * progress to a Handler. It sends code 10000 before loading and 10001 after, with the loaded table
 * in obj. A blank key skips loading and sends only 10001 with arg1 set to -1.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

class DataLoadTask implements Runnable {
    final ShareDataLoader dataSource;
    final Handler handler;
    final String key;
    final Context context;

    DataLoadTask(ShareDataLoader eventDataFetcher, String requestKey, Handler requestHandler, Context requestContext) {
        this.dataSource = eventDataFetcher;
        this.key = requestKey;
        this.handler = requestHandler;
        this.context = requestContext;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty treats null as empty, so a null key also takes this early exit and the
        // loader is never called.
        if (TextUtils.isEmpty(this.key)) {
            if (this.handler != null) {
                Message m = this.handler.obtainMessage();
                m.what = 10001;
                m.arg1 = -1;
                this.handler.sendMessage(m);
            }
            return;
        }
        if (this.handler != null) {
            this.handler.sendEmptyMessage(10000);
        }
        // Loading runs synchronously on this thread. With a null handler the data is still loaded,
        // but no message is sent.
        EcalendarTableDataBean table = dataSource.loadEventData(this.context, this.key, this.handler);
        if (this.handler != null) {
            Message msg = this.handler.obtainMessage();
            msg.what = 10001;
            msg.obj = table;
            this.handler.sendMessage(msg);
        }
    }
}
