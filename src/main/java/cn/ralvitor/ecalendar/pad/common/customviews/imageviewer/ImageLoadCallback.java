/*
 * Reacts to the outcome of a page's network image load. Success marks the page loaded, shows the
 * photo view, clears the placeholder image, calls recycleBitmap and hides the progress bar.
 * Failure only hides the progress bar and leaves the placeholder showing.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.view.View;

import cn.ralvitor.eloader.image.ETNetImageView;

class ImageLoadCallback implements ETNetImageView.LoadCallback {
	final ImageViewer2.PhotoPageView holder;

	ImageLoadCallback(ImageViewer2.PhotoPageView holder) {
		this.holder = holder;
	}

	@Override
	public void onLoadSuccess(ETNetImageView iv) {
		holder.loaded = true;
		holder.photoView.setVisibility(View.VISIBLE);
		holder.placeholderView.setImageBitmap(null);
		holder.recycleBitmap();
		holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadFailed(ETNetImageView iv, String failUrl) {
		holder.progressBar.setVisibility(View.GONE);
	}
}
