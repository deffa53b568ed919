package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

/**
 * Deletes the comment with the id and list position fixed when this listener was created.
 */
class CommentDetailsDeleteClickListener implements View.OnClickListener
{
	final int position;
	final LifeCommentDetailsActivity activity;
	final int commentId;
	CommentDetailsDeleteClickListener(LifeCommentDetailsActivity activity, int commentId, int position)
	{
		this.activity = activity;
		this.commentId = commentId;
		this.position = position;
	}
	@Override
	public void onClick(View view)
	{
		activity.deleteComment(commentId, position);
	}
}
