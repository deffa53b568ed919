/*
 * Relays the message-list response to an EmptyCallback. Start becomes onProgress(null), status
 * 1000 hands the bean's data to onSuccess, and a VolleyError goes to onFail. Nothing is reported
 * when the callback is null.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.mine.ShortMessageBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class ShortMessageListCallback extends NetRequest.JsonCallback<ShortMessageBean> {

    final ShortMessageModel model;
    final CallbackHolder.EmptyCallback callback;

    ShortMessageListCallback(ShortMessageModel model, CallbackHolder.EmptyCallback callback) {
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
    public void onSuccess(ShortMessageBean data) {
        if (callback != null && data != null) {
            // Only a non-null body with status 1000 reaches the listener here, and the list
            // payload is passed as an untyped Object.
            if (data.status == 1000) {
                callback.onSuccess(data.data);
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
