/*
 * Cancels the held loading dialog whatever key reaches the dialog this listener is attached to.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.ralvitor.ecalendar.pad.common.ListDialog;

class CancelOnKeyListener implements DialogInterface.OnKeyListener {

	final GroupMenuClickListener outer;
	final ListDialog loadingDialog;

	CancelOnKeyListener(GroupMenuClickListener outer, ListDialog loadingDialog) {
		this.outer = outer;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Runs for every key event, down or up, and ignores keyCode.
		loadingDialog.cancel();
		// Returning true consumes the event, so the dialog's own key handling is skipped.
		return true;
	}
}
