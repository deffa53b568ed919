package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

/**
 * Ties a comment index and a reply index to a view, so one click reports both to the activity.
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
        this.activity.onCommentClick(this.commentIndex, this.replyIndex);
    }
}
