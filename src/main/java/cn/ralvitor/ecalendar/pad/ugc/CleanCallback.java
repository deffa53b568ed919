/*
 * Relays the result of a recycle-bin clean request to an optional DataCallback: the start is
 * forwarded, a response with status 1000 becomes onSuccess, any other status becomes onFail with
 * the response's desc, and a network error becomes onFail with the VolleyError.
 */
package cn.ralvitor.ecalendar.pad.ugc;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class CleanCallback extends NetRequest.JsonCallback<BaseResponse> {

    final RecycleBinManager owner;
    final DataCallbacks.DataCallback callback;

    CleanCallback(RecycleBinManager owner, DataCallbacks.DataCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (this.callback != null)
            this.callback.onStart(null);
    }

    @Override
    public void onSuccess(BaseResponse resp) {
        if (this.callback == null) return;
        // A null response produces no callback at all, so the listener gets neither success nor
        // failure.
        if (resp == null) return;
        if (resp.status == 1000) {
            this.callback.onSuccess(resp);
        } else {
            this.callback.onFail(resp.desc);
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (this.callback != null)
            this.callback.onFail(error);
    }
}
