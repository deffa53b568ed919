/*
 * When run, delivers a loaded page list to the fetch thread's callback together with its request
 * id and the owner's total and page counts.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import java.util.ArrayList;

class GroupSyncTask implements Runnable {
	final FetchPageThread owner;
	final ArrayList list;

	GroupSyncTask(final FetchPageThread thread, ArrayList arraylist) {
	owner = thread;
	list = arraylist;
	}

	public void run() {
	owner.callback.onPageLoaded(owner.requestId, list, owner.owner.totalCount, owner.owner.pageCount);
	}
}
