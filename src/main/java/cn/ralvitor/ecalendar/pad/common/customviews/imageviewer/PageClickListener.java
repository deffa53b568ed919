/*
 * Click listener for pages: it closes the viewer through exitActivity only when the clicked view's
 * context is an ImageViewer; any other click does nothing.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.view.View;

/** A tap on a page closes the viewer. */
class PageClickListener implements View.OnClickListener {
	final ImageViewer.ImagePagerAdapter adapter;

	PageClickListener(ImageViewer.ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (v.getContext() instanceof ImageViewer) {
			((ImageViewer) v.getContext()).exitActivity();
		}
	}
}
