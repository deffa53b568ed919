/*
 * Turns the praise-list response into BaseCallback events. Start becomes onProgress(null), status
 * 1000 passes the bean's data payload to onSuccess, other statuses pass desc to onFail, and a
 * VolleyError goes to onFail. A null callback silences every event.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.PraiseListBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class PraiseListCallback extends NetRequest.JsonCallback<PraiseListBean> {

    final PraiseModel model;
    final CallbackHolder.BaseCallback callback;

    PraiseListCallback(PraiseModel model, CallbackHolder.BaseCallback callback) {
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
    public void onSuccess(PraiseListBean data) {
        // onFail receives either a String (the server desc) or a VolleyError, so listeners must
        // check the type.
        if (callback != null && data != null) {
            if (data.status == 1000) {
                callback.onSuccess(data.data);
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
