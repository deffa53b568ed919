/*
 * Adapts an ApiResponse request to DataCallbacks.DataCallback, reducing the outcome to success or
 * failure. Neither callback receives any data.
 */
package cn.ralvitor.ecalendar.pad.tools.read.b;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.net.ApiClient;
import cn.ralvitor.ecalendar.pad.common.net.ApiResponse;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class ReadCallback extends ApiClient.JsonCallback<ApiResponse> {
    final DataCallbacks.DataCallback listener;
    ReadCallback(DataCallbacks.DataCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onError(VolleyError error) {
        if (listener != null) listener.onFail(null);
    }

    @Override
    public void onSuccess(ApiResponse response) {
        super.onSuccess(response);
        if (listener != null) {
            // Only status 1000 counts as success; any other status, like a network error, goes to
            // onFail.
            if (response.status == 1000) {
                listener.onSuccess(null);
            } else {
                listener.onFail(null);
            }
        }
    }

    @Override
    public void onResponse(ApiResponse response) {

    }
}
