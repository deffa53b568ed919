package cn.ralvitor.ecalendar.pad.common.net;

import c.a.a.t;

/**
 * Forwards a string success to onSuccess; a null callback drops it.
 */
class StringSuccessForwarder implements t.b_2<String> {
    final ApiClient.StringCallback callback;

    StringSuccessForwarder(ApiClient.StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(String object) {
        if (this.callback != null) {
            this.callback.onSuccess(object);
        }

    }
}
