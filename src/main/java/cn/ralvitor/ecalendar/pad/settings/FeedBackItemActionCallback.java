/*
 * Handles a popup action on a feedback row by opening a confirm dialog. The dialog's delete button
 * runs a FeedBackDeleteListener bound to that row's position, and its cancel button has no
 * listener.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.ListHelper;
import cn.ralvitor.padcalendar.R;

class FeedBackItemActionCallback implements ListHelper.OnMorePopupItemClickListener {
	final FeedBackMoreClickListener holder;

	FeedBackItemActionCallback(FeedBackMoreClickListener aHolder) {
		holder = aHolder;
	}

	@Override
	public void onMorePopupItemClick(int position, int type) {
		// Positions at or past the end of feedbackList are ignored, and only action type 1 has a
		// case.
		if(position < holder.activity.feedbackList.size()) {
			switch(type) {
			case 1:
				ConfirmDialog dialog = new ConfirmDialog(holder.activity);
				dialog.setMessageResId(R.string.delete_my_feed_back);
				dialog.setPositiveButton(R.string.btn_delete, new FeedBackDeleteListener(this,position));
				dialog.setNegativeButton(R.string.btn_cancel, null);
				dialog.show();
				break;
			}
		}
	}
}
