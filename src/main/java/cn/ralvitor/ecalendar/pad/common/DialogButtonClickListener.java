/*
 * Routes clicks on a CommentMenu's two item views to its callback as index 0 or 1 with
 * anchorPosition. The menu is dismissed first, and clicks on other views are ignored.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {
	final CommentMenu owner;

	DialogButtonClickListener(CommentMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v == owner.firstItemText) {
			owner.dismiss();
			if (owner.callback != null) {
				owner.callback.onPopupItemClick(owner.anchorPosition, 0);
			}
		} else if (v == owner.secondItemText) {
			owner.dismiss();
			if (owner.callback != null) {
				owner.callback.onPopupItemClick(owner.anchorPosition, 1);
			}
		}
	}
}
