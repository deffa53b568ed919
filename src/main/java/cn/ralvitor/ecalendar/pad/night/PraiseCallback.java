/*
 * Applies the answer to a praise or unpraise request to one comment. A network error runs the base
 * handling, shows the praise-failed toast and leaves the comment unchanged. checkSession, after
 * the base handling, sets has_praised from liked, moves praise_num by one in that direction, and
 * redraws the row at the saved position.
 */
package cn.ralvitor.ecalendar.pad.night;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PraiseCallback extends NetRequest.JsonCallback {
    final NightDiscussActivity activity;
    final boolean liked;
    final CommentBean comment;
    final int position;

    PraiseCallback(NightDiscussActivity activity, boolean liked, CommentBean bean, int position) {
        super();
        this.activity = activity;
        this.liked = liked;
        comment = bean;
        this.position = position;
    }

    @Override
    public void onError(com.android.volley.VolleyError volleyError) {
        super.onError(volleyError);
        ViewUtils.showToast(activity.getApplicationContext(), R.string.praise_failed);
    }

    @Override
    public void checkSession(BaseResponse baseResponse) {
        super.checkSession(baseResponse);
        if (liked) {
            comment.has_praised = 1;
            // Counts change only when a response arrives, one step per request; for example 4
            // becomes 5 on a like, and an unlike takes it back to 4.
            comment.praise_num++;
        } else {
            comment.has_praised = 0;
            comment.praise_num--;
        }
        activity.refreshItem(position);
    }
}
