/*
 * Runnable that passes a non-1000 server status from FetchPageThread, held in progress, to
 * onPageError together with the request id.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

class ProgressUpdateTask implements Runnable {
	final FetchPageThread owner;
	final int progress;

	ProgressUpdateTask(FetchPageThread owner, int progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public void run() {
		owner.callback.onPageError(owner.requestId, progress);
	}
}
