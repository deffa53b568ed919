package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/** Tells the user on the UI thread that the picture could not be saved. */
class SaveFinishedRunnable implements Runnable {
	final ImageViewer viewer;

	SaveFinishedRunnable(ImageViewer viewer) {
		this.viewer = viewer;
	}

	public void run() {
		ViewUtils.showToast(viewer, R.string.save_to_photo_fail);
	}
}
