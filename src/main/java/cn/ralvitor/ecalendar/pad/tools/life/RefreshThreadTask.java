/*
 * Runs bind on the delete callback's comment holder; DeleteCommentCallback posts it with
 * runOnUiThread.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

class RefreshThreadTask implements Runnable {
	final DeleteCommentCallback callback;

	RefreshThreadTask(DeleteCommentCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		callback.owner.bind();
	}
}
