/*
 * Runs on a CommentManager praise result and passes it on to PraiseResultRunnable, which updates
 * the comment given at construction.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;

/**
 * Carries the comment whose praise state a CommentManager result refers to.
 */
class PraiseCallbackAdapter implements CommentManager.PraiseCallback {
    final CommentBean comment;
    final LifeCommentDetailsActivity activity;

    PraiseCallbackAdapter(LifeCommentDetailsActivity activity, CommentBean commentBean) {
        this.activity = activity;
        this.comment = commentBean;
    }

    @Override
    public void onPraised(boolean succeed, boolean praised) {
        // The result is moved onto the UI thread, whichever thread calls onPraised, so the comment
        // fields and the list adapter are only changed there.
        this.activity.runOnUiThread(new PraiseResultRunnable(this, succeed, praised));
    }
}
