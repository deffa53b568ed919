/*
 * Draws a fixed-size bar from two bitmaps: a full background image, and over it only the left part
 * of a fill image up to the current progress. setType picks one of three bitmap pairs, setFilled
 * swaps in an alternate pair for the same type, and setProgress moves the right edge of the drawn
 * fill area. progressRect is shared by onDraw and setProgress, so its width follows width *
 * progress / maxProgress. Both bitmaps are null until setType runs, so nothing is drawn before
 * that. setFilled reads type, so call setType first.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * @description 运势进度条
 */
public class YunShiProgressView extends View {

	private Bitmap grayBitmap; // 灰色图标
	private Bitmap fillBitmap; // 填充色
	/**
	 * setProgress keeps this within 0..maxProgress.
	 */
	private int progress; // 当前进度
	/**
	 * setFilled reads this to pick its pair; values other than 0, 1 and 2 load no bitmaps.
	 */
	private int type = 0; // 0.爱心 1.事业 2.财运 
	/**
	 * At least 1, which keeps the divisions in initPaint and setProgress from dividing by zero.
	 */
	private int maxProgress = 1; // 最大进度

	private Paint paint;
	private Rect fullRect;
	private Rect progressRect;

	/**
	 * Drawing size in pixels, fixed from 80 by 12 dp in the constructor; both rectangles use it
	 * instead of the view's measured size.
	 */
	private int width = 0;
	private int height = 0;

	public YunShiProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progress = 0;

		// Attribute index 0 of yunshi_progress gives the maximum, and a value of 0 or less becomes
		// 1.
		TypedArray ta = context.obtainStyledAttributes(attrs, cn.ralvitor.ecalendar.R.styleable.yunshi_progress);

		if (ta.hasValue(0)) {
			maxProgress = ta.getInteger(0, 0);
			maxProgress = Math.max(maxProgress, 1);
		}

		ta.recycle();

		// Must be set before initPaint, which builds both rectangles from these sizes.
		width = ViewUtils.dip2px(context, 80.0F);
		height = ViewUtils.dip2px(context, 12.0F);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		fullRect = new Rect(0, 0, width, height);
		// Starts with zero width because progress is 0 at this point.
		progressRect = new Rect(0, 0, (width * progress) / maxProgress, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (grayBitmap != null) {
			canvas.drawBitmap(grayBitmap, null, fullRect, paint);
		}

		if (fillBitmap != null) {
			// Using progressRect as both source and destination clips the fill bitmap in its own
			// pixel coordinates instead of scaling it.
			canvas.drawBitmap(fillBitmap, progressRect, progressRect, paint);
		}
	}

	public void setProgress(int progress) {
		// Out-of-range values are ignored, but the view still redraws. Example: with width 240 px,
		// maxProgress 5 and progress 3, the right edge is 720 / 5 = 144 px, and integer division
		// rounds down.
		if (progress >= 0 && progress <= maxProgress) {
			this.progress = progress;
			progressRect.right = (width * this.progress) / maxProgress;
		}
		invalidate();
	}

	/**
	 * Replaces both bitmaps without calling invalidate, so the new images show on the next redraw,
	 * such as the one setProgress triggers.
	 */
	public void setType(int type) {
		this.type = type;
		if (type == 0) {
			grayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_heart_gry);
			fillBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_heart_red);
		} else if (type == 1) {
			grayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_strar_gry);
			fillBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_strar_blue);
		} else if (type == 2) {
			grayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_money_gry);
			fillBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_money_yellow);
		}
	}

	/**
	 * mode true loads the alternate pair for the current type, and false restores the pair setType
	 * loads; unknown types change nothing but still redraw.
	 */
	public void setFilled(boolean mode) {
		if (type == 0) {
			if (mode) {
				grayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_heart_red_2);
				fillBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_heart_red_1);
			} else {
				grayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_heart_gry);
				fillBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_heart_red);
			}
		} else if (type == 1) {
			if (mode) {
				grayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_strar_blue_2);
				fillBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_strar_blue_1);
			} else {
				grayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_strar_gry);
				fillBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_strar_blue);
			}
		} else if (type == 2) {
			if (mode) {
				grayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_money_yellow_2);
				fillBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_money_yellow_1);
			} else {
				grayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_money_gry);
				fillBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_luck_money_yellow);
			}
		}
		invalidate();
	}

}
