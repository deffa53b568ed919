/*
 * Load callbacks for a page's zoomable photo. Success swaps the thumbnail for the photo and frees
 * it; failure only hides the progress bar, leaving any thumbnail shown.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.view.View;

import cn.ralvitor.eloader.image.ETNetImageView;

/** Reveals the full picture of a page once loaded and frees its thumbnail. */
class PhotoLoadListener implements ETNetImageView.ImageLoadListener {
	final ImageViewer.PageItemView holder;

	PhotoLoadListener(ImageViewer.PageItemView holder) {
		this.holder = holder;
	}

	@Override
	public void onLoadSuccess(ETNetImageView view) {
		// Set before the swap, so a late ThumbnailShowTask skips putting the thumbnail back.
		holder.loaded = true;
		holder.photoView.setVisibility(View.VISIBLE);
		holder.imageView.setImageBitmap(null);
		holder.recycleBitmap();
		holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadFailed(ETNetImageView view, String url) {
		holder.progressBar.setVisibility(View.GONE);
	}
}
