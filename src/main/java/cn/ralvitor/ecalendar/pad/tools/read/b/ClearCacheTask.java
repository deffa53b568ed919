/*
 * Runs the read cache cleanup for one context, trimming first and then clearing.
 */
package cn.ralvitor.ecalendar.pad.tools.read.b;

import android.content.Context;

class ClearCacheTask implements Runnable {
    final Context context;

    ClearCacheTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ReadCache.trimCache(context);
        ReadCache.clearCache(context);
    }
}
