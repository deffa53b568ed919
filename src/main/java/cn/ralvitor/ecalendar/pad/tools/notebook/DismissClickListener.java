/*
 * Click handler that dismisses the ConfirmDialog it was built with; the fragment passed in is kept
 * in a field next to it.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;

class DismissClickListener implements View.OnClickListener {
	final RecordNoteFragment outer;
	final ConfirmDialog dialog;

	DismissClickListener(RecordNoteFragment fragment, ConfirmDialog confirmDialog) {
		outer = fragment;
		dialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
