/*
 * Volley success listener wired by NetRequest.requestWithBody; hands the parsed BaseResponse to
 * the callback's checkSession rather than onSuccess, skipping a null callback.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.Response;

final class PostSuccessListener implements Response.Listener<BaseResponse> {

    final NetRequest.JsonCallback callback;

    PostSuccessListener(NetRequest.JsonCallback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(BaseResponse baseResponse) {
        NetRequest.JsonCallback cb = callback;
        if (cb != null) {
            cb.checkSession(baseResponse);
        }
    }
}
