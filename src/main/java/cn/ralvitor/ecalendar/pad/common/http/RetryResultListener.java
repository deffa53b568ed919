/*
 * GsonRequest result listener wired by NetRequest.request; passes the parsed BaseResponse to the
 * callback's onSuccess through the raw JsonCallback type, hence the unchecked suppression.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import cn.ralvitor.ecalendar.pad.common.net.request.GsonRequest;

final class RetryResultListener implements GsonRequest.ResponseListener<BaseResponse> {

    final NetRequest.JsonCallback callback;

    RetryResultListener(NetRequest.JsonCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(BaseResponse t)
    {
        NetRequest.JsonCallback cb = callback;
        if (cb != null) {
            cb.onSuccess(t);
        }
    }
}
