/*
 * Bean request cache listener: each BaseResponse it receives goes to the callback's onResult
 * rather than onSuccess, and nothing happens when the callback is null.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.request.BeanRequest;

class JsonResultForwarder implements BeanRequest.CacheListener<BaseResponse> {
    final ApiClient.JsonCallback callback;

    JsonResultForwarder(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleResult(BaseResponse object) {
        if (this.callback != null) {
            this.callback.onResult(object);
        }

    }
}
