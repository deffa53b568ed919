/*
 * Turns ApiClient JSON callbacks into DataCallback calls. Status 1000 becomes onSuccess with an
 * empty string, any other status becomes onFail with desc, and a Volley error becomes onFail with
 * the error itself.
 */
package cn.ralvitor.ecalendar.pad.tools.network;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.net.ApiResponse;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class RequestCallback extends ApiClient.JsonCallback<ApiResponse> {
    final DataCallbacks.DataCallback listener;

    RequestCallback(DataCallbacks.DataCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (null != listener) {
            listener.onFinish(null);
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        // A null response produces neither success nor failure.
        if (null != listener && null != response) {
            // 1000 marks a successful request
            if (response.status == 1000) {
                listener.onSuccess("");
            } else {
                listener.onFail(response.desc);
            }
        }
    }

    @Override
    public void onError(VolleyError e) {
        if (null != listener) {
            listener.onFail(e);
        }
    }

}
