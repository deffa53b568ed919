package cn.ralvitor.ecalendar.pad.common.http;

import cn.ralvitor.ecalendar.pad.common.net.request.StringRequest;

/** Hands the text answer to StringCallback.onPostSuccess on the main thread, after onSuccess. */
final class StringPostSuccessListener implements StringRequest.ResponseListener {
    final NetRequest.StringCallback callback;

    StringPostSuccessListener(NetRequest.StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        if (callback != null) {
            callback.onPostSuccess(result);
        }
    }
}
