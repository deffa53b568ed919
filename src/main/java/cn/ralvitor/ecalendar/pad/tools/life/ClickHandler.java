package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

/**
 * Confirms deleting a comment: one click hands its id and list position to the activity.
 */
class ClickHandler implements View.OnClickListener {
    final int commentIndex;
    final int replyIndex;
    final LifeDetailsActivity activity;

    ClickHandler(LifeDetailsActivity activity, int commentIndex, int replyIndex) {
        this.activity = activity;
        this.commentIndex = commentIndex;
        this.replyIndex = replyIndex;
    }

    @Override
    public void onClick(View v) {
        this.activity.deleteComment(this.commentIndex, this.replyIndex);
    }
}
