/*
 * Reports the collect-status lookup to a BaseCallback. checkSession decides the outcome after the
 * base check: status 1000 passes the parsed NovelCollectStatusBean to onSuccess so the caller can
 * read it, while any other status and any network error call onFail(null). The empty onSuccess
 * override does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.read.request;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.NovelCollectStatusBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class NovelCollectStatusCallback extends NetRequest.JsonCallback<NovelCollectStatusBean> {
    final CallbackHolder.BaseCallback callback;
    final NovelCollectRequest request;

    NovelCollectStatusCallback(NovelCollectRequest collectRequest, CallbackHolder.BaseCallback aCallback) {
        this.request = collectRequest;
        this.callback = aCallback;
    }

    @Override
    public void onError(VolleyError error) {
        this.callback.onFail(null);
    }

    @Override
    public void onSuccess(NovelCollectStatusBean object) {
    }

    @Override
    public void checkSession(NovelCollectStatusBean object) {
        super.checkSession(object);
        if (object.status == 1000) {
            this.callback.onSuccess(object);
        } else {
            this.callback.onFail(null);
        }
    }
}
