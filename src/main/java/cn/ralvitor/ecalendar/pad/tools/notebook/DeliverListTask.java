/*
 * Runnable that FetchRecordListThread posts to the main handler when the category list parsed to
 * at least one entry; it hands that list to the caller's onSuccess on the handler's thread.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import java.util.ArrayList;

class DeliverListTask implements Runnable {
	final FetchRecordListThread owner;
	final ArrayList list;

	DeliverListTask(FetchRecordListThread owner, ArrayList list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void run() {
		owner.callback.onSuccess(list);
	}
}
