/*
 * Maps the comment-list request lifecycle onto a BaseCallback: a null progress event at start,
 * then onSuccess with the payload only for status 1000. Any other status sends the response's desc
 * string to onFail. A transport failure sends the VolleyError itself to onFail, so the callback's
 * onFail sees two different argument types.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.bean.net.mine.HomeCommentsBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

/**
 * 评论请求回调
 */

class CommentListCallback extends NetRequest.JsonCallback<HomeCommentsBean> {

    final MineHomepageRequest request;
    final CallbackHolder.BaseCallback callback;

    CommentListCallback(MineHomepageRequest request, CallbackHolder.BaseCallback callback) {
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
    public void checkSession(HomeCommentsBean data) {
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
