/*
 * Runnable posted to the RecordFragment's uiHandler when starting the recorder fails; it shows the
 * record_error toast and calls onRecordFailed on the fragment's listener.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class ShowRecordErrorTask implements Runnable {
	final StartRecordTask owner;

	ShowRecordErrorTask(StartRecordTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ViewUtils.showToast(ApplicationManager.appContext,
				R.string.record_error);
		// owner is the StartRecordTask, so owner.owner is the RecordFragment whose listener is
		// notified.
		if (owner.owner.listener != null) {
			owner.owner.listener.onRecordFailed();
		}
	}
}
