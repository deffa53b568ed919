/*
 * Turns the response to ReadApi.collectItems into BaseCallback calls. The result is decided in
 * checkSession, not onSuccess: status 1000 gives onSuccess(null), and any other status or a
 * network error gives onFail(null). A null callback is allowed and simply drops the result.
 */
package cn.ralvitor.ecalendar.pad.tools.read.request;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

final class ItemCollectCallback extends NetRequest.JsonCallback<BaseResponse> {
    final CallbackHolder.BaseCallback callback;

    ItemCollectCallback(CallbackHolder.BaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(VolleyError error) {
        if (callback != null) {
            callback.onFail(null);
        }
    }

    @Override
    public void onSuccess(BaseResponse object) {
    }

    @Override
    public void checkSession(BaseResponse object) {
        super.checkSession(object);
        if (callback != null) {
            if (object.status == 1000) {
                callback.onSuccess(null);
            } else {
                callback.onFail(null);
            }
        }
    }
}
