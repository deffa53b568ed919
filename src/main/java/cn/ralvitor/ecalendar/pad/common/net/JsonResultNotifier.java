/*
 * Relays BaseResponse results from a bean request's cache listener into the callback's onResult;
 * when the callback is null the result is simply discarded.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.request.BeanRequest;

class JsonResultNotifier implements BeanRequest.CacheListener<BaseResponse> {
    final ApiClient.JsonCallback callback;

    JsonResultNotifier(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleResult(BaseResponse object) {
        if (this.callback != null) {
            this.callback.onResult(object);
        }

    }
}
