/*
 * Adapts the NetRequest JSON callback to a CallbackHolder callback. A network error goes to onFail
 * with the Volley error. checkSession forwards the parsed bean to onSuccess only when its msg is
 * "success", and otherwise calls onFail with the bean's status. With a null callback, every
 * outcome does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.GdtAdResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class GdtLoadCallback extends NetRequest.JsonCallback<GdtAdResultBean> {
    final GdtAdLoader loader;
    final CallbackHolder.BaseCallback callback;

    GdtLoadCallback(GdtAdLoader loader, CallbackHolder.BaseCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onError(VolleyError error) {
        if (this.callback != null) {
            this.callback.onFail(error);
        }
    }

    @Override
    public void checkSession(GdtAdResultBean gdtAdResultBean) {
        // A null msg counts as failure because the constant is on the left.
        if ("success".equals(gdtAdResultBean.getMsg())) {
            if (this.callback != null) {
                this.callback.onSuccess(gdtAdResultBean);
            }
        } else if (this.callback != null) {
            this.callback.onFail(gdtAdResultBean.status);
        }
    }

    @Override
    public void onSuccess(GdtAdResultBean gdtAdResultBean) {
        super.onSuccess(gdtAdResultBean);
    }
}
