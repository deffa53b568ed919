/*
 * Runnable that reports an exception in FetchPageThread to onPageError with the request id and a
 * status of -1.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

class ResetProgressTask implements Runnable {
	final FetchPageThread owner;

	ResetProgressTask(FetchPageThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.callback.onPageError(owner.requestId, -1);
	}
}
