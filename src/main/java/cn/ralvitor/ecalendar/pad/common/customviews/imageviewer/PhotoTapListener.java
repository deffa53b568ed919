package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.view.View;

/** A tap on the photo counts as a click on its page. */
class PhotoTapListener implements LongPressHost.OnPhotoTapListener {
	final ImageViewer.PageItemView holder;

	PhotoTapListener(ImageViewer.PageItemView holder) {
		this.holder = holder;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (holder.clickListener != null) {
			holder.clickListener.onClick(holder);
		}
	}
}
