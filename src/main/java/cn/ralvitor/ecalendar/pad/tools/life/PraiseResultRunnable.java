/*
 * Applies a praise or unpraise result to a comment on the UI thread. On success it sets the
 * comment's praised flag and count, then refreshes the list. On failure the comment stays
 * unchanged and a toast names which action failed.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.padcalendar.R;

class PraiseResultRunnable implements Runnable {
    final boolean praised;
    final PraiseCallbackAdapter callback;
    final boolean succeed;

    PraiseResultRunnable(PraiseCallbackAdapter callback, boolean succeed, boolean praised) {
        this.callback = callback;
        this.succeed = succeed;
        this.praised = praised;
    }

    @Override
    public void run() {
        if (this.succeed) {
            if (this.praised) {
                CommentBean commentBean = this.callback.comment;
                commentBean.has_praised = 1;
                // Counts move by exactly one per success, so a praise of 3 becomes 4 and a later
                // unpraise brings it back to 3.
                commentBean.praise_num++;
            } else {
                CommentBean commentBean = this.callback.comment;
                commentBean.has_praised = 0;
                commentBean.praise_num--;
            }
            // The adapter is notified only after the bean changes, so the row redraws with the new
            // flag and count.
            this.callback.activity.adapter.notifyDataSetChanged();
            return;
        }
        LifeCommentDetailsActivity lifeCommentDetailsActivity = this.callback.activity;
        // Here praised is the state that was requested, so a failed praise shows the praise-failed
        // text and a failed unpraise shows the other.
        lifeCommentDetailsActivity.showToast(this.praised ? lifeCommentDetailsActivity.context.getString(R.string.praise_failed) : lifeCommentDetailsActivity.context.getString(R.string.unpraise_failed));
    }
}
