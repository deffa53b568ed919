/*
 * Draws a bitmap scaled to fit and centred in the view, shades everything outside a crop frame and
 * lets touches move or resize that frame. fitImage computes the bitmap's on-screen rectangle and
 * resets the frame to it. onTouchEvent keeps the frame inside that rectangle. getCroppedBitmap
 * maps the frame back to bitmap pixels.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view with a crop frame over it. Dragging inside the frame moves it,
 * dragging near a corner resizes it; the frame starts as the whole picture.
 */
public class CutImageView extends View {

	private Bitmap bitmap;
	/** Where the bitmap is drawn, and the frame, both in view pixels. */
	private final RectF imageRect = new RectF(), frame = new RectF();
	private final Paint framePaint = new Paint(), shadePaint = new Paint();
	/**
	 * Grabbed corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; -1 means none.
	 */
	private int corner = -1;
	/**
	 * Previous touch point; each move is measured from it.
	 */
	private float lastX, lastY;

	public CutImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		framePaint.setColor(0xffffffff);
		shadePaint.setColor(0x99000000);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		fitImage();
		invalidate();
	}

	/** The part of the bitmap under the frame. */
	public Bitmap getCroppedBitmap() {
		// Bitmap pixels per view pixel. Example: a 2000-pixel-wide bitmap shown 500 wide gives 4,
		// so a frame 50 px right of the image edge starts at x 200.
		float scale = bitmap.getWidth() / imageRect.width();
		int x = Math.max(0, Math.round((frame.left - imageRect.left) * scale));
		int y = Math.max(0, Math.round((frame.top - imageRect.top) * scale));
		// Clamping keeps the crop inside the bitmap and at least 1×1, so createBitmap gets valid
		// bounds despite rounding.
		int w = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(frame.width() * scale)));
		int h = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(frame.height() * scale)));
		return Bitmap.createBitmap(bitmap, x, y, w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		fitImage();
	}

	private void fitImage() {
		// Before layout the view has no size; onSizeChanged calls this again once it does.
		if (bitmap == null || getWidth() == 0) {
			return;
		}
		// Example: an 800×600 view and a 2000×1000 bitmap give min(0.4, 0.6) = 0.4, so the image
		// is 800×400 with its top at 100.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
		imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		frame.set(imageRect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, null, imageRect, null);
		Path shade = new Path();
		// With even-odd filling, only the band between the image edge and the frame is shaded.
		shade.setFillType(Path.FillType.EVEN_ODD);
		shade.addRect(imageRect, Path.Direction.CW);
		shade.addRect(frame, Path.Direction.CW);
		canvas.drawPath(shade, shadePaint);
		canvas.drawRect(frame, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A corner is grabbed within 24 dp on both axes; if the frame is small enough that
			// several corners qualify, the highest index wins.
			float touch = 24 * getResources().getDisplayMetrics().density;
			float[] cx = { frame.left, frame.right, frame.left, frame.right };
			float[] cy = { frame.top, frame.top, frame.bottom, frame.bottom };
			corner = -1;
			for (int i = 0; i < 4; i++) {
				if (Math.abs(x - cx[i]) < touch && Math.abs(y - cy[i]) < touch) {
					corner = i;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// min keeps the frame at least 48 dp wide and tall while resizing.
			float dx = x - lastX, dy = y - lastY, min = 48 * getResources().getDisplayMetrics().density;
			// The frame moves only when the previous point was inside it, and the shift is clamped
			// so the frame never leaves the image.
			if (corner == -1 && frame.contains(lastX, lastY)) {
				dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
				dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
				frame.offset(dx, dy);
			} else if (corner != -1) {
				// Even corner numbers are the left corners, so they move the left edge; corners
				// below 2 are the top corners.
				if (corner % 2 == 0) {
					frame.left = Math.max(imageRect.left, Math.min(frame.right - min, frame.left + dx));
				} else {
					frame.right = Math.min(imageRect.right, Math.max(frame.left + min, frame.right + dx));
				}
				if (corner < 2) {
					frame.top = Math.max(imageRect.top, Math.min(frame.bottom - min, frame.top + dy));
				} else {
					frame.bottom = Math.min(imageRect.bottom, Math.max(frame.top + min, frame.bottom + dy));
				}
			}
			invalidate();
		}
		// Updated on every event, including ACTION_DOWN, so the first move is measured from the
		// touch-down point.
		lastX = x;
		lastY = y;
		return true;
	}
}
