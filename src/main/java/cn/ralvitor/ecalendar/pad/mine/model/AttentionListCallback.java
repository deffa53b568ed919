/*
 * Turns a follow-list or fan-list response into calls on a BaseCallback. onStart reports progress
 * with a null argument. checkSession passes the payload to onSuccess when status is 1000, and the
 * server's desc text to onFail for any other status. onError forwards the VolleyError to onFail. A
 * null callback, or a null response body in checkSession, produces no call at all.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.mine.AttentionResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

/**
 * 关注、粉丝列表回调
 */

class AttentionListCallback extends NetRequest.JsonCallback<AttentionResultBean> {

    final MineHomepageRequest request;
    final CallbackHolder.BaseCallback callback;

    AttentionListCallback(MineHomepageRequest request, CallbackHolder.BaseCallback callback) {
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
    public void checkSession(AttentionResultBean data) {
        if (callback != null && data != null) {
            if (data.status == 1000) {
                callback.onSuccess(data.data);
            } else {
                callback.onFail(data.desc);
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
