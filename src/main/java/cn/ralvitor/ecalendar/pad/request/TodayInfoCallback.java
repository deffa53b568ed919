/*
 * Turns the today-info reply from TodayInfoRequest into DataCallback calls. Status 1000 delivers
 * getData(), and any other status sends desc to onFail. A network error sends the VolleyError to
 * onFail.
 */
package cn.ralvitor.ecalendar.pad.request;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.TodayInfoResult;
import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class TodayInfoCallback extends ApiClient.JsonCallback<TodayInfoResult> {
    final TodayInfoRequest owner;
    final DataCallbacks.DataCallback callback;

    TodayInfoCallback(TodayInfoRequest owner, DataCallbacks.DataCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        // onFinish is called with null as its argument.
        if (callback != null) {
            callback.onFinish(null);
        }
    }

    @Override
    public void onSuccess(TodayInfoResult s) {
        // With no callback or a null reply, nothing is reported.
        if (callback == null || s == null) {
            return;
        }

        // status 为 1000 时表示成功
        if (s.status == 1000) {
            // The payload is read through getData() rather than a field.
            callback.onSuccess(s.getData());
        } else {
            callback.onFail(s.desc);
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }
}
