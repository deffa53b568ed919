/*
 * Relays the delete-message response to an EmptyCallback. Request start becomes onProgress(null),
 * and a parsed response with status 1000 becomes onSuccess(null). Any other status becomes onFail
 * with the server's desc string, and a network error becomes onFail with the VolleyError. Nothing
 * is reported when the callback is null.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class DeleteMessageCallback extends NetRequest.JsonCallback<BaseResponse> {

    final ShortMessageModel model;
    final CallbackHolder.EmptyCallback callback;

    DeleteMessageCallback(ShortMessageModel model, CallbackHolder.EmptyCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onProgress(null);
        }
    }

    @Override
    public void onSuccess(BaseResponse data) {
        // A null parsed body reaches neither onSuccess nor onFail.
        if (callback != null && data != null) {
            if (data.status == 1000) {
                callback.onSuccess(null);
            } else {
                callback.onFail(data.desc);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }
}
