/*
 * Passes the status of a comment-report response to a CommentStatusListener, if one was given;
 * errors produce no callback.
 */
package cn.ralvitor.ecalendar.pad.know.net;

import com.android.volley.VolleyError;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

class CommentReportCallback extends NetRequest.JsonCallback<BaseResponse> {
    final CommentNetUnit owner;
    final CommentNetUnit.CommentStatusListener listener;

    CommentReportCallback(CommentNetUnit owner, CommentNetUnit.CommentStatusListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseResponse resp) {
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void checkSession(BaseResponse data) {
        super.checkSession(data);
        // The listener gets the raw status and must interpret it itself.
        if (listener != null)
            listener.onStatus(data.status);
    }

}
