/*
 * On each animation frame, reads the animated value and passes it to setZoom; the animator must
 * produce Integer values or the cast fails.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.animation.ValueAnimator;

class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final DropZoomScrollView view;

	ZoomUpdateListener(DropZoomScrollView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int value = (Integer) animation.getAnimatedValue();
		view.setZoom(value);
	}
}
