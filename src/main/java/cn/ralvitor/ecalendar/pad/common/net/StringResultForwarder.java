/*
 * Cache listener for string requests: each cached or loaded string goes to the callback's
 * onResult, not onSuccess; a null callback drops it.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import cn.ralvitor.ecalendar.pad.common.http.request.StringCacheRequest;

class StringResultForwarder implements StringCacheRequest.CacheListener {
    final ApiClient.StringCallback callback;

    StringResultForwarder(ApiClient.StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleResult(String object) {
        if (this.callback != null) {
            this.callback.onResult(object);
        }

    }
}
