/*
 * Applies pinch-zoom to a LargeImageView, ignoring gestures while the view is disabled or its
 * image isn't ready.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	final LargeImageView view;

	ScaleListener(LargeImageView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (!view.isEnabled())
			return false;
		if (!view.isImageReady())
			return false;

		float scaleFactor = view.scale * detector.getScaleFactor();
		// Clamps the product to [minScale, maxScale]. For example, scale 2 and factor 1.5 give 3,
		// which is cut to 2.5 when maxScale is 2.5.
		scaleFactor = scaleFactor > view.maxScale ? view.maxScale : scaleFactor < view.minScale ? view.minScale : scaleFactor;
		view.setScale(scaleFactor, (int) detector.getFocusX(), (int) detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector keep calling onScale.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
