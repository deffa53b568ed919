/*
 * Applies the result of a praise toggle on one hot comment. On success it sets the comment's
 * praise flag, moves its count by one, tells the optional action listener and sends empty message
 * 10 to the view's handler. On failure it sends a praise-failed or unpraise-failed text as message
 * 6.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.padcalendar.R;

class HotCommentPraiseCallback implements CommentManager.PraiseCallback{
    final HotCommentView presenter;
    final CommentBean comment;

    HotCommentPraiseCallback(HotCommentView presenter, CommentBean comment){
        this.presenter = presenter;
        this.comment = comment;
    }

    @Override
    public void onPraised(boolean success, boolean praised) {
        if (success) {
            if (praised) {
                comment.has_praised = 1;
                // For example, 4 praises become 5 here, or 3 after an unpraise below.
                comment.praise_num++;
            } else {
                comment.has_praised = 0;
                comment.praise_num--;
            }
            if (presenter.actionListener != null) {
                presenter.actionListener.onCommentToggle(comment.id, praised);
            }
            presenter.handler.sendEmptyMessage(10);
        } else {
            // praised is the state that was asked for, so the failure text names the action that
            // was tried.
            if (praised) {
                Message msg = presenter.handler.obtainMessage();
                msg.what = 6;
                msg.obj = presenter.activity.getString(R.string.praise_failed);
                presenter.handler.sendMessage(msg);
            } else {
                Message msg = presenter.handler.obtainMessage();
                msg.what = 6;
                msg.obj = presenter.activity.getString(R.string.unpraise_failed);
                presenter.handler.sendMessage(msg);
            }
        }
    }
}
