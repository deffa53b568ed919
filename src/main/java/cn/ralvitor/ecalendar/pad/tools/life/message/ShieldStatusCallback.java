/*
 * Turns the JSON response of a shield-status request into the plain success or failure calls of a
 * BaseCallback, always passing null.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import com.android.volley.VolleyError;

class ShieldStatusCallback extends NetRequest.JsonCallback<BaseResponse> {
    final MessageShieldManager owner;
    final CallbackHolder.BaseCallback callback;

    ShieldStatusCallback(MessageShieldManager owner, CallbackHolder.BaseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponse response) {

    }

    @Override
    public void checkSession(BaseResponse response) {
        super.checkSession(response);
        // Status 1000 counts as success; any other status and any Volley error both go to onFail.
        if (response.status == 1000) {
            callback.onSuccess(null);
        } else {
            callback.onFail(null);
        }
    }

    @Override
    public void onError(VolleyError e) {
        callback.onFail(null);
    }
}
