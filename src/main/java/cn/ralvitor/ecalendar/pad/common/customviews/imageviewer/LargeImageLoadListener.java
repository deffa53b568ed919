package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.view.View;

/** Shows a page's long picture once it can be drawn, in place of the thumbnail. */
class LargeImageLoadListener implements LargeImageView.LoadListener {
	final ImageViewer.PageItemView holder;

	LargeImageLoadListener(ImageViewer.PageItemView holder) {
		this.holder = holder;
	}

	@Override
	public void onLoadSuccess(LargeImageView view) {
		holder.loaded = true;
		holder.largeView.setVisibility(View.VISIBLE);
		holder.imageView.setImageBitmap(null);
		holder.recycleBitmap();
		holder.progressBar.setVisibility(View.GONE);
	}
}
