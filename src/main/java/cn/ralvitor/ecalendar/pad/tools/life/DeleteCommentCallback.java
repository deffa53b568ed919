package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.padcalendar.R;

/**
 * The sub-list is edited in onResult, but bind is posted to the UI thread. The sub-comment is
 * removed by reference, since position may no longer index the same one.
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
			if (owner.comment.subList.remove(comment))
				owner.comment.subListCount--;
			owner.activity.runOnUiThread(new RefreshThreadTask(this));
			if (owner.replyActionListener != null)
				owner.replyActionListener.removeSubComment(owner.comment.id, comment.id);
		} else
			owner.showToast(owner.activity.getString(R.string.delete_my_thread_failed));
	}
}
