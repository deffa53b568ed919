/*
 * Runnable posted by FetchRecordListThread for a non-1000 status or a JSON parse error; it calls
 * the callback's onFailure.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

class NotifyRequestFailedTask implements Runnable {
	final FetchRecordListThread owner;

	NotifyRequestFailedTask(FetchRecordListThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.callback.onFailure();
	}
}
