/*
 * Draws a bitmap slice scaled to fill the view, with the same aspect ratio as the view. It picks
 * the slice by the view's vertical position in the window, so the image pans while the view
 * scrolls between two screen bands.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class ScrollCalendarImageView extends View {

	private int topOffset;
	private int bottomOffset;

	private Bitmap bitmap;

	private Context context;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public ScrollCalendarImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ScrollCalendarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		setWillNotDraw(false);
		// topOffset is the status bar height plus 120 dp, and bottomOffset is the screen height
		// minus 170 dp. The slice position is interpolated between these two window y values.
		topOffset = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 50.0F)
				+ ViewUtils.dip2px(context, 70.0F);
		bottomOffset = AppConfig.screenHeight - ViewUtils.dip2px(context, 50.0F)
				- ViewUtils.dip2px(context, 120.0F);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}

		int[] location = new int[2];
		getLocationInWindow(location);
		int w = getWidth();
		int h = getHeight();
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();

		// height of the bitmap slice that keeps the view's aspect ratio
		int srcHeight = (bw * h) / w;
		// Linear mapping: at y = bottomOffset the offset is 0 (top of bitmap), and at y =
		// topOffset it is bh - srcHeight (bottom). E.g. bh 1000, srcHeight 400, bands 200 and 800,
		// y 500 gives 300 * 600 / 600 = 300.
		int offset = ((bottomOffset - location[1]) * (bh - srcHeight))
				/ (bottomOffset - topOffset);

		// Clamps so the slice never reads past the bitmap's bottom, and pins it to the last slice
		// once the view is at or above the top band.
		if (offset + srcHeight >= bh || location[1] <= topOffset) {
			offset = bh - srcHeight;
		}

		if (location[1] >= bottomOffset) {
			offset = 0;
		}
		Rect rect1 = new Rect(0, 0, w, h);
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, offset, bw, srcHeight);
		canvas.drawBitmap(bitmap2, null, rect1, null);
		bitmap2.recycle();
	}

	public void setData(int time) {
		invalidate();
	}

}
