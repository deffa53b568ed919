package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.padcalendar.R;

/**
 * The sub-list is edited in onResult, but bind is posted to the UI thread. position must still
 * index the same sub-comment, or the wrong one is removed or it throws.
 */
class DeleteCommentCallback implements CommentManager.BooleanCallback {
	final CommentItemHolder owner;
	final int position;
	final CommentBean comment;

	DeleteCommentCallback(CommentItemHolder owner, int position, CommentBean comment) {
		this.owner = owner;
		this.position = position;
		this.comment = comment;
	}
	@Override
	public void onResult(boolean ok) {
		if (ok) {
			owner.comment.subList.remove(position);
			owner.comment.subListCount--;
			owner.activity.runOnUiThread(new RefreshThreadTask(this));
			if (owner.replyActionListener != null)
				owner.replyActionListener.removeSubComment(owner.comment.id, comment.id);
		} else
			owner.showToast(owner.activity.getString(R.string.delete_my_thread_failed));
	}
}
