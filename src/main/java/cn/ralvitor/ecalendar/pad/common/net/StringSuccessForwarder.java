/*
 * Volley success listener for string requests that passes the response text to the callback's
 * onSuccess, skipping it when the callback is null.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import com.android.volley.Response;

class StringSuccessForwarder implements Response.Listener<String> {
    final ApiClient.StringCallback callback;

    StringSuccessForwarder(ApiClient.StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String object) {
        if (this.callback != null) {
            this.callback.onSuccess(object);
        }

    }
}
