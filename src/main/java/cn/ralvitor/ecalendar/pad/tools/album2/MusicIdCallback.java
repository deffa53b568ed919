package cn.ralvitor.ecalendar.pad.tools.album2;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

/**
 * Adapts a request answered with a plain BaseResponse to a CallbackHolder.BaseCallback, reporting
 * onProgress(null) at start and forwarding a VolleyError to onFail on transport failure.
 */
final class MusicIdCallback extends NetRequest.JsonCallback<BaseResponse> {
    final CallbackHolder.BaseCallback callback;

    MusicIdCallback(CallbackHolder.BaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onProgress(null);
        }
    }

    @Override
    public void checkSession(BaseResponse o) {
        // The response carries no payload, so status 1000 reports success with an empty string;
        // any other status passes desc to onFail. A null response or callback reports nothing.
        if (callback != null && o != null) {
            if (o.status == 1000) {
                callback.onSuccess("");
            } else {
                callback.onFail(o.desc);
            }
        }
    }

    @Override
    public void onError(VolleyError e) {
        if (callback != null) {
            callback.onFail(e);
        }
    }
}
