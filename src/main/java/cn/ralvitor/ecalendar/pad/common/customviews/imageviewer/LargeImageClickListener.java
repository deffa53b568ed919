package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.view.View;

/** A tap on the long picture counts as a click on its page. */
class LargeImageClickListener implements View.OnClickListener {
	final ImageViewer.PageItemView holder;

	LargeImageClickListener(ImageViewer.PageItemView holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (holder.clickListener != null) {
			holder.clickListener.onClick(holder);
		}
	}
}
