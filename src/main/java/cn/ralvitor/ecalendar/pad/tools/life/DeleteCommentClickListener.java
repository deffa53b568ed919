/*
 * Confirm action that deletes a comment by its stored list position.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;


class DeleteCommentClickListener implements View.OnClickListener {
    final CommentItemClickListener owner;
    final int position;

    DeleteCommentClickListener(CommentItemClickListener commentItemClickListener, int position) {
        this.owner = commentItemClickListener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        HotCommentView hotCommentView = owner.holder.host;
        // The id is looked up by index at click time, so it belongs to whatever comment sits at
        // that position then.
        hotCommentView.deleteComment(hotCommentView.comments.get(position).id, position);
    }
}
