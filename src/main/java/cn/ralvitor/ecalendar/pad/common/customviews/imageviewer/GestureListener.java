/*
 * Turns touch gestures into actions on a LargeImageView. Double tap toggles zoom, fling and scroll
 * move the content, and taps and long presses reach the view's listeners. Every handler except
 * onDown returns early while the view is disabled.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final LargeImageView view;

	GestureListener(LargeImageView view) {
		this.view = view;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		if (!view.isEnabled())
			return false;
		// A registered double-tap listener that returns true consumes the gesture before any
		// zooming happens.
		if (view.onDoubleTapListener != null && view.onDoubleTapListener.onDoubleTap(view, event))
			return true;
		if (!view.isImageReady())
			return false;

		// toggle between 1x and the double-tap zoom level (at least 2x, at most the max scale)
		float zoomX;
		zoomX = (view.doubleTapScale < 2.0f) ? 2.0f
				: (view.doubleTapScale > view.maxScale) ? view.maxScale : view.doubleTapScale;
		// Zooms in only from between 1x and the target. For example, doubleTapScale 1.5 gives a
		// target of 2, so scale 1 goes to 2, while scale 2 or 0.7 returns to 1.
		float zoom = (view.scale < 1.0f || view.scale >= zoomX) ? 1.0f : zoomX;
		view.smoothScale(zoom, (int) event.getX(), (int) event.getY());
		return true;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		if (!view.isEnabled())
			return false;

		view.fling((int) -velocityX, (int) -velocityY);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!view.isEnabled())
			return false;

		view.performOverScroll((int) distanceX, (int) distanceY, view.getScrollX(), view.getScrollY(),
				view.getScrollRangeX(), view.getScrollRangeY(), 0, 0, false);
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		if (!view.isEnabled())
			return false;

		if (view.clickListener != null && view.isClickable()) {
			view.clickListener.onClick(view);
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Touching down stops any running fling. Returning true is required for GestureDetector to
		// keep delivering scroll, fling and tap events.
		if (!view.scroller.isFinished()) {
			view.scroller.abortAnimation();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (!view.isEnabled())
			return;

		if (view.longClickListener != null && view.isLongClickable()) {
			view.longClickListener.onLongClick(view);
		}
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}
}
