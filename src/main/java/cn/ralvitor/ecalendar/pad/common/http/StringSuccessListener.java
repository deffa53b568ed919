package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.Response;

/** Hands the text answer to StringCallback.onSuccess on the main thread. */
final class StringSuccessListener implements Response.Listener<String> {
    final NetRequest.StringCallback callback;

    StringSuccessListener(NetRequest.StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
