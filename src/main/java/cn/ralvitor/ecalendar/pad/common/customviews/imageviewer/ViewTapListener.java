/*
 * Forwards a photo tap to the page's click listener, passing the page itself. Tap coordinates are
 * ignored, and nothing happens when no listener is set.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.view.View;

class ViewTapListener implements LongPressHost.OnPhotoTapListener {
	final ImageViewer2.PhotoPageView holder;

	ViewTapListener(ImageViewer2.PhotoPageView holder) {
		this.holder = holder;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (holder.clickListener != null) {
			holder.clickListener.onClick(holder);
		}
	}
}
