/*
 * Implements the bean request cache listener by calling the callback's onResult with each
 * BaseResponse, unchanged; a null callback turns every call into a no-op.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.request.BeanRequest;

class JsonResultRelay implements BeanRequest.CacheListener<BaseResponse> {
    final ApiClient.JsonCallback callback;

    JsonResultRelay(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleResult(BaseResponse object) {
        if (this.callback != null) {
            this.callback.onResult(object);
        }

    }
}
