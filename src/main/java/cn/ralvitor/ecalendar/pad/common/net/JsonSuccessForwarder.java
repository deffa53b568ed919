/*
 * Receives Volley's successful BaseResponse and forwards it unchanged to the callback's onSuccess,
 * skipping the call entirely when no callback was given.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import com.android.volley.Response;

class JsonSuccessForwarder implements Response.Listener<BaseResponse> {
    final ApiClient.JsonCallback callback;

    JsonSuccessForwarder(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(BaseResponse object) {
        if (this.callback != null) {
            this.callback.onSuccess(object);
        }

    }
}
