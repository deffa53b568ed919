/*
 * Runs the viewer's UI-thread steps, chosen by the message code. It builds the pager and thumbnail
 * adapters, restarts page loads, updates the "n/total" count, reports a save result and refreshes
 * the thumbnail strip. Every step reads and writes fields of the same ImageViewer2.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/** The UI-thread steps of {@link ImageViewer2}; the message codes are its MSG_* values. */
class ImageHandler extends Handler {
	static final int MSG_RETRY_LOAD = 1;
	static final int MSG_INIT_THUMBS = 2;
	static final int MSG_UPDATE_PAGE = 3;
	static final int MSG_SAVE_DONE = 4;
	static final int MSG_REFRESH_THUMBS = 5;

	final ImageViewer2 viewer;

	ImageHandler(ImageViewer2 viewer) {
		this.viewer = viewer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_RETRY_LOAD:
			// Pages are rebuilt on every data change, which starts their loads again.
			viewer.pagerAdapter.notifyDataSetChanged();
			break;
		case MSG_INIT_THUMBS:
			// The adapter is set before setCurrentItem, so the saved position points at pages that
			// exist.
			viewer.pagerAdapter = viewer.new PhotoPagerAdapter();
			viewer.pager.setAdapter(viewer.pagerAdapter);
			viewer.pager.setCurrentItem(viewer.currentPosition);
			viewer.thumbnailAdapter = viewer.new ThumbnailAdapter();
			viewer.thumbnailList.setAdapter(viewer.thumbnailAdapter);
			viewer.thumbnailList.scrollToPosition(viewer.currentPosition);
			break;
		case MSG_UPDATE_PAGE:
			// The int sum runs before the string join, so position 0 of 5 pictures shows "1/5".
			viewer.countText.setText(viewer.currentPosition + 1 + "/" + viewer.picItems.size());
			break;
		case MSG_SAVE_DONE:
			// arg1 is 1 only when SaveImageTask managed to insert the picture.
			ViewUtils.showToast(viewer, msg.arg1 == 1 ? R.string.save_to_photo_success : R.string.save_to_photo_fail);
			break;
		case MSG_REFRESH_THUMBS:
			viewer.thumbnailAdapter.notifyDataSetChanged();
			viewer.thumbnailList.scrollToPosition(viewer.currentPosition);
			break;
		}
	}
}
