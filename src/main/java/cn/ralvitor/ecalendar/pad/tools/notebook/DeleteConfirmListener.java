/*
 * Handles the confirm button of a delete dialog for notes. It closes the dialog, takes the list
 * activity out of delete mode, and starts DeleteNotesTask on a background thread; that task and
 * DeleteRefreshTask reach the fragment and activity through this listener's fields.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;

class DeleteConfirmListener implements View.OnClickListener {

	final RecordNoteFragment presenter;
	final ConfirmDialog dialog;
	final UGCDataListActivity activity;

	DeleteConfirmListener(RecordNoteFragment presenter, ConfirmDialog dialog, UGCDataListActivity activity) {
		this.presenter = presenter;
		this.dialog = dialog;
		this.activity = activity;
	}

	public void onClick(View v) {
		this.dialog.dismiss();

		this.activity.exitDeleteMode();

		// The deletion runs off the UI thread, and only after the dialog and delete mode are
		// closed.
		ApplicationManager.getInstance().executeBackground(new DeleteNotesTask(this));

	}
}
