/*
 * Wraps a BaseCallback for NovelCollectRequest.removeCollect. Network errors go straight to
 * onFail(null). A parsed reply is handled only in checkSession, while onSuccess is left empty, so
 * the outcome of a reply depends solely on its status field.
 */
package cn.ralvitor.ecalendar.pad.tools.read.request;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class NovelUncollectCallback extends NetRequest.JsonCallback<BaseResponse> {
    final CallbackHolder.BaseCallback callback;
    final NovelCollectRequest request;

    NovelUncollectCallback(NovelCollectRequest collectRequest, CallbackHolder.BaseCallback aCallback) {
        this.request = collectRequest;
        this.callback = aCallback;
    }

    @Override
    public void onError(VolleyError error) {
        this.callback.onFail(null);
    }

    @Override
    public void onSuccess(BaseResponse object) {
    }

    /**
     * Used for removeCollect requests. Status 1000 calls onSuccess(null) and anything else calls
     * onFail(null). callback must not be null.
     */
    @Override
    public void checkSession(BaseResponse object) {
        // The base check runs before the status is read, so it sees every reply first.
        super.checkSession(object);
        if (object.status == 1000) {
            this.callback.onSuccess(null);
        } else {
            this.callback.onFail(null);
        }
    }
}
