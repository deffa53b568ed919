package cn.ralvitor.ecalendar.pad.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * Debug stub for requestString. It reads assets/<url>.json on a background thread and reports back
 * through the handler.
 */
final class StringRequestTask implements Runnable {

    final Context context;
    final String url;
    final NetRequest.StringCallback callback;
    final Handler handler;

    StringRequestTask(Context context, String url, NetRequest.StringCallback callback, Handler handler) {
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Sleeps 300 ms on the worker thread, so results never arrive synchronously.
        SystemClock.sleep(300);
        try {
            String stringJson = NetRequest.readAssetJson(context, url);
            // An empty file counts as failure. onSuccess runs here on the worker thread, and
            // onPostSuccess follows on the handler's thread.
            if (!TextUtils.isEmpty(stringJson)) {
                final NetRequest.StringCallback cb = callback;
                if (cb != null) {
                    cb.onSuccess(stringJson);
                }
                handler.post(new SuccessStringTask(this, stringJson));
            } else {
                handler.post(new StringFailTask(this));
            }
        } catch (Exception e) {
            handler.post(new StringExceptionTask(this));
            e.printStackTrace();
        }

    }
}
