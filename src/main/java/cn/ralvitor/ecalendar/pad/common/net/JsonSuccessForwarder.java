package cn.ralvitor.ecalendar.pad.common.net;

import c.a.a.t;

/**
 * Passes a success value to onSuccess; a null callback drops it.
 */
class JsonSuccessForwarder implements t.b_2<ApiResponse> {
    final ApiClient.JsonCallback callback;

    JsonSuccessForwarder(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(ApiResponse object) {
        if (this.callback != null) {
            this.callback.onSuccess(object);
        }

    }
}
