/*
 * Runnable that calls the owning TopicDetailFragment's refreshComments when a handler or view runs
 * it.
 */
package cn.ralvitor.ecalendar.pad.know.adapter;

/**
 * 延迟执行 refreshComments
 */
class CommentLoadRetryTask implements Runnable {
	final TopicDetailFragment owner;

	CommentLoadRetryTask(TopicDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshComments();
	}

}
