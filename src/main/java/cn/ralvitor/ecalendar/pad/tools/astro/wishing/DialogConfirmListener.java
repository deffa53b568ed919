/*
 * Handles the confirm button of a long-press dialog by closing the dialog and then asking the
 * owner's adapter to start a wish sync for the owner's item.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;

class DialogConfirmListener implements View.OnClickListener {
	final WishingMineAdapter.ItemLongClickListener owner;
	final ConfirmDialog dialog;

	DialogConfirmListener(WishingMineAdapter.ItemLongClickListener owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		owner.adapter.startWishSync(owner.item);
	}
}
