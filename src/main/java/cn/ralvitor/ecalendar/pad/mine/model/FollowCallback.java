/*
 * Relays the follow request to an EmptyCallback. Start sends a null progress event and a transport
 * error goes to onFail. With status 1000 the payload goes to onSuccess; any other status goes to
 * onStep together with the numeric status, not to onFail, so the caller can branch on the code.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.mine.FollowStatusBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

/**
 * 关注回调
 */

class FollowCallback extends NetRequest.JsonCallback<FollowStatusBean> {

    final MineHomepageRequest request;
    final CallbackHolder.EmptyCallback callback;

    FollowCallback(MineHomepageRequest request, CallbackHolder.EmptyCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onProgress(null);
        }
    }

    @Override
    public void checkSession(FollowStatusBean data) {
        if (callback != null && data != null) {
            if (data.status == 1000) {
                callback.onSuccess(data.data);
            } else {
                callback.onStep(data.desc, data.status);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }
}
