package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

/**
 * Deletes the comment at the row and column fixed when this listener was created.
 */
class CommentClickListener2 implements View.OnClickListener
{
	final int colIndex;
	final LifeCommentDetailsActivity activity;
	final int rowIndex;
	CommentClickListener2(LifeCommentDetailsActivity activity, int rowIndex, int colIndex)
	{
		this.activity = activity;
		this.rowIndex = rowIndex;
		this.colIndex = colIndex;
	}
	@Override
	public void onClick(View view)
	{
		activity.deleteComment(rowIndex, colIndex);
	}
}
