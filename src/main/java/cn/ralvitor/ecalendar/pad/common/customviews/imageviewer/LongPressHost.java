/*
 * Touch and gesture handler attached to an ImageView, which it switches to matrix scaling. Three
 * matrices work together: baseMatrix fits the drawable into the view, suppMatrix holds the user's
 * zoom and pan, and drawMatrix, their product, is what the view draws with. Every change ends in
 * apply, which rebuilds drawMatrix and shifts suppMatrix so the image never leaves a gap at an
 * edge it could cover. update must run again after the drawable or the view size changes, because
 * it resets the zoom.
 */
package cn.ralvitor.ecalendar.pad.common.customviews.imageviewer;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/** Zooms an ImageView with pinch and double tap through its image matrix, pans it with a drag, and reports taps. */
public class LongPressHost implements View.OnTouchListener, GestureDetector.OnDoubleTapListener,
		ScaleGestureDetector.OnScaleGestureListener {
	/** Told of a tap on the image, with the tap's position as a fraction of the image's width and height. */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	static final float MIN_SCALE = 1.0f;
	static final float MID_SCALE = 2.0f;
	static final float MAX_SCALE = 4.0f;

	/**
	 * Held weakly, so each method fetches the view and stops when it is gone.
	 */
	final WeakReference<ImageView> viewRef;
	View.OnLongClickListener longClickListener;
	OnPhotoTapListener photoTapListener;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	/**
	 * Last pointer position; each move pans by the difference from it.
	 */
	private float lastX, lastY;

	LongPressHost(ImageView view) {
		viewRef = new WeakReference<ImageView>(view);
		view.setOnTouchListener(this);
		view.setScaleType(ImageView.ScaleType.MATRIX);
		gestureDetector = new GestureDetector(view.getContext(), new LongPressListener(this));
		gestureDetector.setOnDoubleTapListener(this);
		scaleDetector = new ScaleGestureDetector(view.getContext(), this);
	}

	float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Only suppMatrix's x scale is read, so 1 means fitted, whatever baseMatrix does.
		return values[Matrix.MSCALE_X];
	}

	/** Fits the drawable into the view, centred, and drops any zoom. */
	void update() {
		ImageView view = viewRef.get();
		Drawable d = view == null ? null : view.getDrawable();
		// Nothing is fitted until there is a drawable with a width and the view has been laid out.
		if (d == null || d.getIntrinsicWidth() <= 0 || view.getWidth() == 0) {
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, view.getWidth(), view.getHeight());
		// CENTER fits the whole image, keeping its aspect ratio, and centres it.
		baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		suppMatrix.reset();
		apply();
	}

	private RectF getDisplayRect() {
		ImageView view = viewRef.get();
		Drawable d = view == null ? null : view.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** Keeps the image over the view: centred along an axis where it is smaller, edge to edge where larger. */
	private void apply() {
		ImageView view = viewRef.get();
		if (view == null) {
			return;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = fitShift(rect.left, rect.right, view.getWidth());
			float dy = fitShift(rect.top, rect.bottom, view.getHeight());
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		view.setImageMatrix(drawMatrix);
	}

	/**
	 * Examples in a 500-wide view. An image 300 wide at left 0 moves 100 to be centred. An image
	 * 600 wide at left 20 moves -20 to close the gap at the start. An image ending at 450 moves 50
	 * to close the gap at the end.
	 */
	private static float fitShift(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	private void scaleBy(float factor, float focusX, float focusY) {
		float target = getScale() * factor;
		// The zoom is clamped to 1..4 and the factor recomputed. Example: scale 3 with a factor of
		// 2 targets 6, which is clamped to 4, so the factor becomes 4/3.
		target = target > MAX_SCALE ? MAX_SCALE : target < MIN_SCALE ? MIN_SCALE : target;
		factor = target / getScale();
		suppMatrix.postScale(factor, factor, focusX, focusY);
		apply();
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Without a drawable the events are not taken, so the view handles them as usual.
		if (((ImageView) v).getDrawable() == null) {
			return false;
		}
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		// Every other event is consumed, so taps reach the view only through
		// onSingleTapConfirmed's performClick.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning happens only with one finger, outside a pinch, and when zoomed in.
			if (!scaleDetector.isInProgress() && ev.getPointerCount() == 1 && getScale() > MIN_SCALE) {
				suppMatrix.postTranslate(ev.getX() - lastX, ev.getY() - lastY);
				apply();
				// While zoomed, the pager must not take the drag away from the image.
				if (v.getParent() != null) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The remaining finger is tracked so the next move does not jump. If pointer 0 lifts,
			// pointer 1 is used; otherwise pointer 0.
			int rest = ev.getActionIndex() == 0 ? 1 : 0;
			lastX = ev.getX(rest);
			lastY = ev.getY(rest);
			break;
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		ImageView view = viewRef.get();
		if (view == null) {
			return false;
		}
		RectF rect = getDisplayRect();
		if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
			// Example: a displayed image with left 100 and width 400, tapped at x 300, reports
			// 0.5.
			photoTapListener.onPhotoTap(view, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
		} else {
			view.performClick();
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Steps 1x -> 2x -> 4x -> 1x around the tap point.
		float scale = getScale();
		// A scale between steps, such as 3x after a pinch, goes on to the next step up.
		float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
		scaleBy(target / scale, e.getX(), e.getY());
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		// Returning true means the detector reports each next factor relative to this event, so
		// scaleBy gets step-by-step factors.
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
