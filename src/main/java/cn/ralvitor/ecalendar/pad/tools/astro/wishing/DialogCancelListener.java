/*
 * Closes the confirm dialog when its cancel button is clicked and does nothing else; the owner it
 * is given is not used.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;

class DialogCancelListener implements View.OnClickListener {
	final WishingMineAdapter.ItemLongClickListener owner;
	final ConfirmDialog dialog;

	DialogCancelListener(WishingMineAdapter.ItemLongClickListener owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
