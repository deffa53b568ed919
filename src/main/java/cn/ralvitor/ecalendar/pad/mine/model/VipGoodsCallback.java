/*
 * Maps the VIP goods response onto EmptyCallback events. Start gives onProgress(null), status 1000
 * gives onSuccess with the data payload, and any other status gives onStep with desc and the
 * status code. A VolleyError gives onFail. Both the response and error paths end with onFinish.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.mine.VipGoodsResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class VipGoodsCallback extends NetRequest.JsonCallback<VipGoodsResultBean> {

    final VipModel model;
    final CallbackHolder.EmptyCallback callback;

    VipGoodsCallback(VipModel model, CallbackHolder.EmptyCallback callback) {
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
    public void onSuccess(VipGoodsResultBean data) {
        if (callback != null && data != null) {
            if (data.status == 1000) {
                callback.onSuccess(data.data);
            } else {
                callback.onStep(data.desc, data.status);
            }
            // onFinish runs after either branch, but it is skipped along with them when the body
            // or callback is null.
            callback.onFinish();
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (callback != null) {
            callback.onFail(error);
            callback.onFinish();
        }
    }
}
