package cn.ralvitor.ecalendar.pad.common.net;

import c.a.a.t;
import c.a.a.y;

class ErrorNotifier implements t.a_2 {
    final ApiClient.JsonCallback callback;

    ErrorNotifier(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(y volleyError) {
        // Forwards the error without logging it; a null callback drops it.
        if (this.callback != null) {
            this.callback.onError(volleyError);
        }

    }
}
