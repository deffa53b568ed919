package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/** Tells the user on the UI thread that the picture is in the album. */
class MediaSavedRunnable implements Runnable {
	final ImageViewer viewer;

	MediaSavedRunnable(ImageViewer viewer) {
		this.viewer = viewer;
	}

	public void run() {
		ViewUtils.showToast(viewer, R.string.save_to_photo_success);
	}
}
