package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.padcalendar.R;

/**
 * Applies a praise toggle to the local comment once the server call returns.
 */
class CommentPraiseCallback implements CommentManager.PraiseCallback {

    private final CommentItemHolder owner;
    private final CommentBean comment;

    CommentPraiseCallback(CommentItemHolder owner, CommentBean comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onPraised(boolean success, boolean hasPraised) {
        if (success) {
            if (hasPraised) {
                // The count moves by exactly one in step with the flag. A failure leaves both
                // unchanged and only shows a toast.
                comment.has_praised = 1;
                comment.praise_num += 1;
            } else {
                comment.has_praised = 0;
                comment.praise_num -= 1;
            }
        } else {
            owner.showToast(owner.activity.getString(R.string.praise_failed));
        }
    }
}
