/*
 * Runnable posted by FetchRecordListThread when the category list came back empty; the callback
 * receives it through onFailure.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

class NotifyEmptyResultTask implements Runnable {
	final FetchRecordListThread owner;

	NotifyEmptyResultTask(FetchRecordListThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.callback.onFailure();
	}
}
