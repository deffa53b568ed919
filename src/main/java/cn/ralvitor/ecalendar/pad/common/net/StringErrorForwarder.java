package cn.ralvitor.ecalendar.pad.common.net;

import c.a.a.t;
import c.a.a.y;

/**
 * Forwards errors to the string callback's onError, without logging; a null callback drops them.
 */
class StringErrorForwarder implements t.a_2 {
    final ApiClient.StringCallback callback;

    StringErrorForwarder(ApiClient.StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(y volleyError) {
        if (this.callback != null) {
            this.callback.onError(volleyError);
        }

    }
}
