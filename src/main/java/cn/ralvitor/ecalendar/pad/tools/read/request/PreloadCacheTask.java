/*
 * Background job for ReadApi.preloadCache: it runs clearCache and then loadCacheData, in that
 * order.
 */
package cn.ralvitor.ecalendar.pad.tools.read.request;

import android.content.Context;

final class PreloadCacheTask implements Runnable {
    final Context context;

    PreloadCacheTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ReadApi.clearCache(this.context);
        ReadApi.loadCacheData(this.context);
    }
}
