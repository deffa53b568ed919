/*
 * Reads JSON for a key through NetRequest.readAssetJson after a 300 ms pause, parses it with Gson
 * into the given type, and reports the outcome. On success it calls callback.onSuccess on the
 * running thread, then posts a CacheHitNotifier to the handler. A null parse posts
 * CacheErrorNotifier, and any exception posts CacheErrorNotifierAlt.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.google.gson.Gson;

/**
 * 读取缓存数据的任务
 */
final class CacheReadTask implements Runnable {

    final Context context;
    final String key;
    final Class type;
    final NetRequest.JsonCallback callback;
    final Handler handler;

    CacheReadTask(Context context,
                  String key,
                  Class type,
                  NetRequest.JsonCallback callback,
                  Handler handler) {
        this.context = context;
        this.key = key;
        this.type = type;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        SystemClock.sleep(300);

        try {
            String jsonString = NetRequest.readAssetJson(context, key);
            // A type that is not BaseResponse or a subclass makes this cast throw, and the catch
            // then reports it like any read failure.
            BaseResponse baseResponse =
                    (BaseResponse) new Gson().fromJson(jsonString, type);

            if (baseResponse != null) {
                if (callback != null) {
                    callback.onSuccess(baseResponse);
                }
                handler.post(new CacheHitNotifier(this, baseResponse));
            } else {
                handler.post(new CacheErrorNotifier(this));
            }
        } catch (Exception e) {
            handler.post(new CacheErrorNotifierAlt(this));
            e.printStackTrace();
        }
    }
}
