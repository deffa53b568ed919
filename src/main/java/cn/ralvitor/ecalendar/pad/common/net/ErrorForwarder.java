package cn.ralvitor.ecalendar.pad.common.net;

import c.a.a.t;
import c.a.a.y;

class ErrorForwarder implements t.a_2 {
    final ApiClient.JsonCallback callback;

    ErrorForwarder(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(y volleyError) {
        // The stack trace is printed even when no callback is set.
        volleyError.printStackTrace();
        // A null callback means the error is only logged.
        if (this.callback != null) {
            this.callback.onError(volleyError);
        }

    }
}
