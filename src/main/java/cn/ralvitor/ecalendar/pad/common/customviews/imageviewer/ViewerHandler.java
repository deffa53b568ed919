package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.os.Handler;
import android.os.Message;

/** The UI-thread steps of {@link ImageViewer}: 2 builds the pager, 3 updates the "n/total" count. */
class ViewerHandler extends Handler {
	final ImageViewer viewer;

	ViewerHandler(ImageViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			viewer.pagerAdapter = viewer.new ImagePagerAdapter();
			viewer.viewPager.setAdapter(viewer.pagerAdapter);
			viewer.viewPager.setCurrentItem(viewer.position);
			break;
		case 3:
			viewer.countView.setText(viewer.position + 1 + "/" + viewer.items.size());
			break;
		}
	}
}
