/*
 * Handles the result of a praise or unpraise request for one comment row in CommentAdapter: on
 * success it flips the comment's praised flag, moves its praise count by one, tells the adapter's
 * listener that the row changed and posts message 10 to the adapter's handler; on failure it posts
 * message 6 carrying a localized failure text.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.padcalendar.R;

class CommentPraiseCallback implements CommentManager.PraiseCallback {
    final CommentBean comment;
    final int position;
    final CommentAdapter outer;

    CommentPraiseCallback(CommentAdapter outer, CommentBean comment, int position) {
        this.outer = outer;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onPraised(boolean succeed, boolean isPraise) {
        if (succeed) {
            if (isPraise) {
                comment.has_praised = 1;
                comment.praise_num += 1;
            } else {
                comment.has_praised = 0;
                comment.praise_num -= 1;
            }
            if (outer.listener != null) {
                outer.listener.onItemChanged(position, comment.subListCount, true);
            }
            outer.handler.sendEmptyMessage(10);
        } else {
            // On failure only the text is sent; the comment's flag and count keep their earlier
            // values.
            if (isPraise) {
                Message message = outer.handler.obtainMessage();
                message.what = 6;
                message.obj = outer.context.getString(R.string.praise_failed);
                outer.handler.sendMessage(message);
            } else {
                Message message = outer.handler.obtainMessage();
                message.what = 6;
                message.obj = outer.context.getString(R.string.unpraise_failed);
                outer.handler.sendMessage(message);
            }
        }
    }
}
