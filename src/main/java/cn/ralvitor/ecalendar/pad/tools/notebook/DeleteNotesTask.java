/*
 * Deletes the fragment's selected notes off the UI thread, then posts DeleteRefreshTask to the UI
 * thread to redraw the list.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

final class DeleteNotesTask implements Runnable {

	final DeleteConfirmListener parent;

	DeleteNotesTask(DeleteConfirmListener parent) {
		this.parent = parent;
	}

	public void run() {
		// Each selected bean is saved through saveBean and then dropped from dataList; the loop
		// changes dataList, not selectedList.
		for (EcalendarTableDataBean bean : this.parent.presenter.selectedList) {
			this.parent.presenter.saveBean(bean, "");
			this.parent.presenter.dataList.remove(bean);
		}

		// Dividers that were left with no notes are removed only after all removals are done.
		this.parent.presenter.removeEmptyDividers(this.parent.presenter.dataList);
		this.parent.activity.runOnUiThread(new DeleteRefreshTask(this));

	}

}
