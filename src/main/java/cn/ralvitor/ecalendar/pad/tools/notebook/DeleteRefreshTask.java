/*
 * Runs on the UI thread after the background delete. It starts a sync, then, if the fragment is
 * still added, redraws the list, shows the add-note view when no valid items remain, and leaves
 * edit mode.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.SyncManager;

final class DeleteRefreshTask implements Runnable {

	final DeleteNotesTask task;

	DeleteRefreshTask(DeleteNotesTask task) {
		this.task = task;
	}

	public void run() {
		// The sync is started before the isAdded check, so it still runs when the fragment has
		// been detached.
		SyncManager.getInstance(task.parent.presenter.context).syncWithFlag(-1, 7, 1, 8002, false, "");
		// After this point only views and the adapter are touched, and they are skipped when the
		// fragment is not added.
		if (!task.parent.presenter.isAdded()) {
			return;
		}
		// 更新界面
		task.parent.presenter.adapter.setItems(task.parent.presenter.dataList);
		task.parent.presenter.adapter.notifyDataSetChanged();
		if (task.parent.presenter.countValidItems() == 0) {
			task.parent.presenter.addNoteView.setVisibility(View.VISIBLE);
		}
		task.parent.presenter.exitEditMode();
	}
}
