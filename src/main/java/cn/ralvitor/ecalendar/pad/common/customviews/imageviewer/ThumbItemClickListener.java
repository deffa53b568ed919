package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.customviews.RecyclerItemTouchListener;

class ThumbItemClickListener implements RecyclerItemTouchListener.OnItemClickListener {
	final ImageViewer2 viewer;

	ThumbItemClickListener(ImageViewer2 viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onItemClick(View view, int position) {
		// The pager's page change listener then updates the count and the thumbnail strip.
		viewer.pager.setCurrentItem(position);
	}
}
