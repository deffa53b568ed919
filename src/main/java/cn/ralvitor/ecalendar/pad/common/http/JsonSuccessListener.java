/*
 * Volley success listener wired by NetRequest.postJson; it passes the parsed BaseResponse to the
 * callback's checkSession, not onSuccess, and skips the call when no callback was given.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.Response;

final class JsonSuccessListener implements Response.Listener<BaseResponse> {

    final NetRequest.JsonCallback callback;

    JsonSuccessListener(NetRequest.JsonCallback callback) {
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
