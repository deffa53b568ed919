package cn.ralvitor.ecalendar.pad.common.net;

import c.a.a.t;
import c.a.a.y;

class ErrorRelay implements t.a_2 {
    final ApiClient.JsonCallback callback;

    ErrorRelay(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(y volleyError) {
        // Forwards the error unlogged; a null callback drops it silently.
        if (this.callback != null) {
            this.callback.onError(volleyError);
        }

    }
}
