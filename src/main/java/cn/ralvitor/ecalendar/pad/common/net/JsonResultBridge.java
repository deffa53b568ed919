/*
 * Cache listener for extended bean requests that routes each BaseResponse to the callback's
 * onResult, not onSuccess; a null callback makes the result ignored.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.request.ExtendedBeanRequest;

class JsonResultBridge implements ExtendedBeanRequest.CacheListener<BaseResponse> {
    final ApiClient.JsonCallback callback;

    JsonResultBridge(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleResult(BaseResponse object) {
        if (this.callback != null) {
            this.callback.onResult(object);
        }

    }
}
