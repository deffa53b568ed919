package cn.ralvitor.ecalendar.pad.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.google.gson.Gson;

final class JsonRequestTask implements Runnable {

    final Context context;
    /**
     * Holds the asset base name worked out by postJson (host plus page number), not a full URL.
     */
    final String url;
    final Class type;
    final NetRequest.JsonCallback callback;
    final Handler handler;

    JsonRequestTask(Context context, String url, Class type, NetRequest.JsonCallback callback, Handler handler) {
        this.context = context;
        this.url = url;
        this.type = type;
        this.callback = callback;
        this.handler = handler;

    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Fixed 300 ms delay on the background thread; it postpones success and failure reports
        // alike.
        SystemClock.sleep(300);
        try {
            String json = NetRequest.readAssetJson(context, url);
            // A ClassCastException from a type outside BaseResponse, or anything thrown by
            // onSuccess below, lands in the catch and posts JsonExceptionTask.
            BaseResponse baseResponse = (BaseResponse) new Gson().fromJson(json, type);
            final NetRequest.JsonCallback cb = callback;
            if (baseResponse != null) {
                if (cb != null) {
                    cb.onSuccess(baseResponse);
                }
                handler.post(new JsonSuccessTask(this, baseResponse));
            } else {
                handler.post(new JsonFailTask(this));
            }
        } catch (Exception e) {
            handler.post(new JsonExceptionTask(this));
            e.printStackTrace();
        }

    }
}
