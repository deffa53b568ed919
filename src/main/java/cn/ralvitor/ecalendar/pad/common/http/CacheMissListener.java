/*
 * GsonRequest result listener that forwards each parsed BaseResponse straight to the callback's
 * onSuccess; when the callback is null, the result is ignored.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import cn.ralvitor.ecalendar.pad.common.net.request.GsonRequest;

final class CacheMissListener implements GsonRequest.ResponseListener<BaseResponse> {

    final NetRequest.JsonCallback callback;

    CacheMissListener(NetRequest.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(BaseResponse response) {
        // 成功
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
}
