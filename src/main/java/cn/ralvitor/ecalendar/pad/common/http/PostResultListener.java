/*
 * GsonPostRequest result listener wired by NetRequest.requestWithBody; passes the parsed
 * BaseResponse to the callback's onSuccess, with an unchecked call on the raw JsonCallback type.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import cn.ralvitor.ecalendar.pad.common.net.request.GsonPostRequest;

final class PostResultListener implements GsonPostRequest.PostResponseListener<BaseResponse> {

    final NetRequest.JsonCallback callback;

    PostResultListener(NetRequest.JsonCallback callback) {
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
