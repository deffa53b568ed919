package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.os.Handler;

/**
 * Runs a save-share load: 10000 to the handler when it starts, then 10001 with the stored bean,
 * or null when nothing was stored.
 */
class ShareDataLoadTask implements Runnable {
    final ShareDataLoader loader;
    final String shareKey;
    final Handler handler;
    final Context context;

    ShareDataLoadTask(ShareDataLoader loader, String shareKey, Handler handler, Context context) {
        this.loader = loader;
        this.shareKey = shareKey;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(10000);
        handler.obtainMessage(10001, loader.fetchEvent(context, shareKey, handler)).sendToTarget();
    }
}
