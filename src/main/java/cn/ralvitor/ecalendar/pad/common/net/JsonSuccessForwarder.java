package cn.ralvitor.ecalendar.pad.common.net;

import com.android.volley.Response;

/**
 * Passes a success value to onSuccess; a null callback drops it.
 */
class JsonSuccessForwarder implements Response.Listener<ApiResponse> {
    final ApiClient.JsonCallback callback;

    JsonSuccessForwarder(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiResponse object) {
        if (this.callback != null) {
            this.callback.onSuccess(object);
        }

    }
}
