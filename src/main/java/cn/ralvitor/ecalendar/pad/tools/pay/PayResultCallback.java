/*
 * Translates the pay-result reply. Status 1000 passes the bean to the listener's onSuccess; any
 * other status, or a network error, calls onFail with null. onStart is called after the outcome on
 * both paths, not before the request.
 */
package cn.ralvitor.ecalendar.pad.tools.pay;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.PayResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class PayResultCallback extends NetRequest.JsonCallback<PayResultBean>{

    final CallbackHolder.BaseCallback callback;
    final PayRequest payRequest;

    PayResultCallback(PayRequest payRequest, CallbackHolder.BaseCallback callback) {
        super();
        this.payRequest = payRequest;
        this.callback = callback;
    }

    @Override
    public void checkSession(PayResultBean bean) {

    }

    @Override
    public void onError(VolleyError error) {
        callback.onFail(null);
        callback.onStart();
    }

    @Override
    public void onSuccess(PayResultBean bean) {
        if(bean.status == 1000) {
            callback.onSuccess(bean);
        } else {
            callback.onFail(null);
        }
        callback.onStart();
    }
}
