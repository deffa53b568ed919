package cn.ralvitor.ecalendar.pad.tools.pay;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.PayOrderBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

/**
 * Maps the order reply. Status 1000 is success. Other statuses pass desc to onFail, or the status
 * itself to SsyPayActivity2's listener, which reads the code; network errors pass 0.
 */
class PayOrderCallback extends NetRequest.JsonCallback<PayOrderBean>{

    final CallbackHolder.BaseCallback callback;
    final PayRequest payRequest;

    PayOrderCallback(PayRequest payRequest, CallbackHolder.BaseCallback callback) {
        super();
        this.payRequest = payRequest;
        this.callback = callback;
    }

    @Override
    public void checkSession(PayOrderBean bean) {

    }

    @Override
    public void onError(VolleyError error) {
        callback.onFail(0);
    }

    @Override
    public void onSuccess(PayOrderBean bean) {
        if(bean.status == 1000) {
            callback.onSuccess(bean);
        } else {
            callback.onFail(callback instanceof PayOrderResultListener ? (Object) bean.status : bean.desc);
        }
    }
}
