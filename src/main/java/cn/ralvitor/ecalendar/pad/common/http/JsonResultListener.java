/*
 * GsonRequest result listener wired by NetRequest.postJson that hands the parsed BaseResponse to
 * the callback's onSuccess; the callback is a raw JsonCallback, hence the suppressed unchecked
 * warning.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import cn.ralvitor.ecalendar.pad.common.net.request.GsonRequest;

final class JsonResultListener implements GsonRequest.ResponseListener<BaseResponse> {

    final NetRequest.JsonCallback callback;

    JsonResultListener(NetRequest.JsonCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(BaseResponse baseResponse) {
        NetRequest.JsonCallback cb = callback;
        if (cb != null) {
            cb.onSuccess(baseResponse);
        }
    }
}
