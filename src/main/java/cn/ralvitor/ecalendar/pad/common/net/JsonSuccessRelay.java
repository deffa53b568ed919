package cn.ralvitor.ecalendar.pad.common.net;

import c.a.a.t;

/**
 * Forwards a success value to onSuccess; a null callback drops it.
 */
class JsonSuccessRelay implements t.b_2<ApiResponse> {
    final ApiClient.JsonCallback callback;

    JsonSuccessRelay(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(ApiResponse object) {
        if (this.callback != null) {
            this.callback.onSuccess(object);
        }

    }
}
