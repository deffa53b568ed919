/*
 * Passes the comment adapter's empty signal to the owning TopicDetailFragment so it can update its
 * no-data view; removal notices are ignored.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

class CommentListCallback implements CommentAdapter.CommentListener {
	final TopicDetailFragment owner;

	CommentListCallback(TopicDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onEmpty() {
		owner.updateNoDataView();

	}

	@Override
	public void onCommentRemoved(int vid, int position) {
	}

}
