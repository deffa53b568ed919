/*
 * A finger-painting screen: touches on the nested view build a Path that is previewed live and,
 * when the finger lifts, drawn into a screen-sized offscreen bitmap with a shared brush. The
 * bitmap, its Canvas, the current path, the brush and the stroke list are static, so the nested
 * view and the activity work on the same objects. onCreate must create the brush and stroke list
 * before the first draw or touch. Toolbar clicks toggle emboss, blur or erase on the brush and
 * show one of three option panels. They also undo by replaying recorded strokes onto a new bitmap,
 * clear the drawing, or save it as a JPEG and return its path as the result.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FingerPaintActivity extends EFragmentActivity implements View.OnClickListener {
	RadioGroup.OnCheckedChangeListener checkedListener = new CheckedChangeListener(this);
	/**
	 * The single live brush. Every recorded stroke refers to this same object, so undo has to
	 * restore each stroke's color, width and filter on it before redrawing.
	 */
	static Paint paint;
	/**
	 * Offscreen image sized from the display metrics, not from the view, that holds finished
	 * strokes. It is replaced on undo and clear and recycled in onDestroy.
	 */
	private static Bitmap bitmap;
	private static Canvas canvas;
	/**
	 * The stroke being drawn, or null between strokes so that onDraw shows no preview.
	 */
	private static Path path;
	private static Paint bitmapPaint;
	private MaskFilter embossFilter, blurFilter;
	private static DisplayMetrics displayMetrics;
	private static LinearLayout llMore;
	static LinearLayout llSizeSelect;
	private static LinearLayout llColorView;
	private MyView myView;
	/**
	 * Finished strokes in drawing order, with eraser strokes left out; undo drops the last entry
	 * and replays the rest.
	 */
	private static List<PaintStroke> strokes;
	private static PaintStroke currentStroke;
	private ETIconButtonTextView backButton;
	private Button btnPen, btnColor, btnUndo, btnEmboss, btnBlur, btnErase, btnClear, btnMore;
	private ETIconButtonTextView saveButton;
	private RadioButton rdBtn1;
	private RadioGroup radioGroup;
	private LinearLayout llRoot;
	private ColorPickView colorView;

	/**
	 * Snapshot of the brush settings when a stroke starts. The brush is shared and changed later,
	 * so its color, width and mask filter are copied here by value.
	 */
	public static class PaintStroke {
		public Paint paint;
		public int color;
		public float strokeWidth;
		public MaskFilter maskFilter;
		public Path path;
	}

	public static class MyView extends View {

		private float lastX;
		private float lastY;

		public MyView(final Context c) {
			super(c);
			displayMetrics = this.getResources().getDisplayMetrics();
			bitmap = Bitmap.createBitmap(displayMetrics.widthPixels,
					displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			path = new Path();
			bitmapPaint = new Paint(Paint.DITHER_FLAG);
		}

		public MyView(final Context c, final AttributeSet attrs) {
			super(c, attrs);
			displayMetrics = this.getResources().getDisplayMetrics();
			bitmap = Bitmap.createBitmap(displayMetrics.widthPixels,
					displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			path = new Path();
			bitmapPaint = new Paint(Paint.DITHER_FLAG);
		}

		public MyView(final Context c, final AttributeSet attrs,
				final int defStyle) {
			super(c, attrs, defStyle);
			displayMetrics = this.getResources().getDisplayMetrics();
			bitmap = Bitmap.createBitmap(displayMetrics.widthPixels,
					displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			path = new Path();
			bitmapPaint = new Paint(Paint.DITHER_FLAG);
		}

		@Override
		protected void onSizeChanged(final int w, final int h, final int oldw,
				final int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
		}

		@Override
		protected void onDraw(final Canvas canvas) {

			// White goes down first because the bitmap is transparent wherever nothing was drawn
			// or the eraser cleared pixels.
			canvas.drawColor(this.getResources().getColor(R.color.white));

			// The bitmap is null only after onDestroy has recycled it; a new blank one is made and
			// rebound to the shared canvas.
			if (bitmap == null) {
				bitmap = Bitmap.createBitmap(displayMetrics.widthPixels,
						displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
				FingerPaintActivity.canvas.setBitmap(bitmap);
			}
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

			// Live preview of the unfinished path with the current brush; it is not in the bitmap
			// until touchUp.
			if (path != null)
				canvas.drawPath(path, paint);
			super.onDraw(canvas);
		}

		private static final float TOUCH_TOLERANCE = 4f;

		private void touchMove(final float x, final float y) {
			final float dx = Math.abs(x - this.lastX);
			final float dy = Math.abs(y - this.lastY);

			// Moves of less than 4 px on both axes are ignored, and the last point is kept, so
			// small moves add up. For example, with the last point at (10,10), (12,13) is skipped.
			// A move to (15,11) gives a quad curve with control point (10,10) ending at
			// (12.5,10.5).
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				path.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2,
						(y + this.lastY) / 2);
				this.lastX = x;
				this.lastY = y;
			}
		}

		@Override
		public boolean onTouchEvent(final MotionEvent event) {
			final float x = event.getX();
			final float y = event.getY();

			switch (event.getAction()) {
			// 触摸屏幕时刻
			case MotionEvent.ACTION_DOWN:
				// Touching the canvas closes any open option panel before the stroke begins.
				hideMenus();
				this.touchDown(x, y);
				invalidate();
				break;
			// 触摸并移动时刻
			case MotionEvent.ACTION_MOVE:
				this.touchMove(x, y);
				invalidate();
				break;
			// 终止触摸时刻
			case MotionEvent.ACTION_UP:
				this.touchUp();
				invalidate();
				break;
			}
			// Returning true for every event keeps the move and up events of the gesture coming to
			// this view.
			return true;
		}

		private void hideMenus() {
			if (llMore.getVisibility() == View.VISIBLE) {
				llMore.setVisibility(View.GONE);
			}
			if (llSizeSelect.getVisibility() == View.VISIBLE) {
				llSizeSelect.setVisibility(View.GONE);
			}
			if (llColorView.getVisibility() == View.VISIBLE) {
				llColorView.setVisibility(View.GONE);
			}
		}

		private void touchDown(final float x, final float y) {
			// A new Path for each stroke, so every recorded stroke keeps its own path object.
			path = new Path();
			// 橡皮状态下不保存笔画
			if (paint.getXfermode() == null) {
				// Color, width and filter are read now because later toolbar clicks change the
				// shared brush.
				currentStroke = new PaintStroke();
				currentStroke.paint = paint;
				currentStroke.color = paint.getColor();
				currentStroke.strokeWidth = paint.getStrokeWidth();
				currentStroke.maskFilter = paint.getMaskFilter();
				currentStroke.path = path;
			}
			path.moveTo(x, y);
			this.lastX = x;
			this.lastY = y;
		}

		private void touchUp() {
			// Ends the curve at the last accepted point, which may lag the real finger position by
			// up to the touch tolerance.
			path.lineTo(this.lastX, this.lastY);

			// Commits the stroke into the offscreen bitmap through the static canvas, not the
			// canvas that onDraw receives.
			canvas.drawPath(path, paint);

			// 橡皮状态下不保存笔画
			if (paint.getXfermode() == null) {
				strokes.add(currentStroke);
			}

			path = null;
		}

		/**
		 * Leaves erase mode first, even when there is nothing to undo. The drawing is rebuilt from
		 * the recorded strokes only, so any erasing done so far is lost. For example, with strokes
		 * [red width 5, blue width 10], the blue one is dropped and the red one is redrawn. The
		 * brush's own settings are then put back.
		 */
		public void undo() {
			if (paint.getXfermode() != null) {
				paint.setXfermode(null);
			}
			if (strokes != null) {
				final int size = strokes.size();
				if (size <= 0) {
					return;
				}
				bitmap = Bitmap.createBitmap(displayMetrics.widthPixels,
						displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
				canvas.setBitmap(bitmap);
				strokes.remove(size - 1);
				final int savedColor = paint.getColor();
				final float savedWidth = paint.getStrokeWidth();
				final MaskFilter savedFilter = paint.getMaskFilter();
				for (PaintStroke stroke : strokes) {
					stroke.paint.setColor(stroke.color);
					stroke.paint.setStrokeWidth(stroke.strokeWidth);
					stroke.paint.setMaskFilter(stroke.maskFilter);
					canvas.drawPath(stroke.path, stroke.paint);
				}
				paint.setColor(savedColor);
				paint.setStrokeWidth(savedWidth);
				paint.setMaskFilter(savedFilter);
				invalidate();
			}
		}
	}

	/**
	 * Binds the toolbar and panels and sends all button clicks to onClick. The first size button
	 * is checked before the size listener is attached, so that listener is not called for this
	 * default.
	 */
	private void initViews() {

		llRoot = (LinearLayout) findViewById(R.id.ll_root);
		llMore = (LinearLayout) findViewById(R.id.ll_more);
		llSizeSelect = (LinearLayout) findViewById(R.id.ll_sizeSelect);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		colorView = (ColorPickView) findViewById(R.id.color_view);
		llColorView = (LinearLayout) findViewById(R.id.ll_color_view);
		rdBtn1 = (RadioButton) findViewById(R.id.rd_btn1);
		rdBtn1.setChecked(true);

		btnPen = (Button) findViewById(R.id.btn_pen);
		btnMore = (Button) findViewById(R.id.btn_more);
		backButton = (ETIconButtonTextView) findViewById(R.id.button1);
		btnColor = (Button) findViewById(R.id.btn_color);
		btnBlur = (Button) findViewById(R.id.btn_mohu);
		btnEmboss = (Button) findViewById(R.id.btn_yinying);
		btnErase = (Button) findViewById(R.id.btn_xiangpi);
		saveButton = (ETIconButtonTextView) findViewById(R.id.btn_save);
		btnClear = (Button) findViewById(R.id.btn_quxiao);
		btnUndo = (Button) findViewById(R.id.btn_undo);

		btnColor.setOnClickListener(this);
		btnUndo.setOnClickListener(this);
		btnBlur.setOnClickListener(this);
		btnEmboss.setOnClickListener(this);
		btnErase.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		backButton.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		btnPen.setOnClickListener(this);

		applyWindowStyle(llRoot);

		// 选择笔的粗细
		radioGroup.setOnCheckedChangeListener(checkedListener);
		// 颜色选择
		colorView.setOnColorPicked(new ColorPickListener(this));

		ViewUtils.applyTheme(backButton, this);
		ViewUtils.applyTheme(saveButton, this);
		ViewUtils.applyTheme((TextView) findViewById(R.id.textView1), this);
	}

	private void saveBitmap() {
		final int screenW = displayMetrics.widthPixels;
		// The image is the display width by the display height minus 44 dp. The bitmap is drawn at
		// the origin, so its bottom 44 dp are cut off.
		final int screenH = displayMetrics.heightPixels - ViewUtils.dip2px(this, 44.0F);
		final Bitmap screenShot = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
		final Canvas mCanvas = new Canvas(screenShot);// 把背景白色绘制出来，否则图片背景是透明的
		mCanvas.drawColor(this.getResources().getColor(R.color.white));
		mCanvas.drawBitmap(bitmap, 0, 0, null);
		mCanvas.save();
		mCanvas.restore();

		// The file is named with the current time in milliseconds and placed under the configured
		// image directory.
		final File file = new File(AppConfig.imageDir + System.currentTimeMillis()
				+ ".jpg");

		final File parent = file.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}

		FileOutputStream foutput = null;
		boolean saved = false;
		try {
			foutput = new FileOutputStream(file);
			saved = screenShot.compress(Bitmap.CompressFormat.JPEG, 100, foutput);
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (foutput != null) {
					foutput.flush();
					foutput.close();
				}
				// The 'filePath' result is set only if compress reports success; otherwise the
				// activity finishes without setting a result here.
				if (saved) {
					final Intent intent = new Intent();
					intent.putExtra("filePath", file.getAbsolutePath());
					this.setResult(Activity.RESULT_OK, intent);
				}
				if (screenShot != null && !screenShot.isRecycled()) {
					screenShot.recycle();
				}
				this.finish();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(final View v) {
		paint.setAlpha(255);

		if (v == backButton) {
			setResult(Activity.RESULT_CANCELED);
			this.finish();
		} else if (v == btnColor) {
			// The colour, more and size panels act as one group: opening one of them hides the
			// other two.
			int vis = llColorView.getVisibility();
			llColorView.setVisibility(vis == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			llMore.setVisibility(View.GONE);
			llSizeSelect.setVisibility(View.GONE);
		} else if (v == btnEmboss) {
			// Emboss and blur both leave erase mode and toggle by comparing against the instances
			// made in onCreate. The brush holds one mask filter, so picking one replaces the
			// other.
			paint.setXfermode(null);
			if (paint.getMaskFilter() != embossFilter) {
				paint.setMaskFilter(embossFilter);
				btnEmboss.setBackgroundResource(R.drawable.list_bg_sel);
			} else {
				paint.setMaskFilter(null);
				btnEmboss.setBackgroundResource(R.drawable.blank);
			}
			llMore.setVisibility(View.GONE);
			btnBlur.setBackgroundResource(R.drawable.selector_list_bg);
			btnErase.setBackgroundResource(R.drawable.selector_list_bg);
		} else if (v == btnBlur) {
			paint.setXfermode(null);
			if (paint.getMaskFilter() != blurFilter) {
				paint.setMaskFilter(blurFilter);
				btnBlur.setBackgroundResource(R.drawable.list_bg_sel);
			} else {
				paint.setMaskFilter(null);
				btnBlur.setBackgroundResource(R.drawable.blank);
			}
			llMore.setVisibility(View.GONE);
			btnEmboss.setBackgroundResource(R.drawable.selector_list_bg);
			btnErase.setBackgroundResource(R.drawable.selector_list_bg);
		} else if (v == btnErase) {
			// Erase uses DST_OUT, which clears bitmap pixels under the stroke so that onDraw's
			// white shows through. Any mask filter stays set.
			if (paint.getXfermode() == null) {
				paint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.DST_OUT));
				btnErase.setBackgroundResource(R.drawable.list_bg_sel);
			} else {
				paint.setXfermode(null);
				btnErase.setBackgroundResource(R.drawable.blank);
			}
			llMore.setVisibility(View.GONE);

			btnEmboss.setBackgroundResource(R.drawable.selector_list_bg);
			btnBlur.setBackgroundResource(R.drawable.selector_list_bg);
		} else if (v == saveButton) {
			saveBitmap();
		} else if (v == btnMore) {
			int vis = llMore.getVisibility();
			llMore.setVisibility(vis == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			llSizeSelect.setVisibility(View.GONE);
			llColorView.setVisibility(View.GONE);
		} else if (v == btnPen) {
			int vis = llSizeSelect.getVisibility();
			llSizeSelect.setVisibility(vis == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			llColorView.setVisibility(View.GONE);
			llMore.setVisibility(View.GONE);
		} else if (v == btnUndo) {
			// undo() leaves erase mode itself, so only the eraser button's look is reset here.
			if (paint.getXfermode() != null) {
				btnErase.setBackgroundResource(R.drawable.blank);
			}
			myView.undo();
		} else if (v == btnClear) {
			// A new blank bitmap is rebound to the shared canvas, and the stroke list is emptied
			// so that undo cannot bring back cleared strokes.
			bitmap = Bitmap.createBitmap(displayMetrics.widthPixels,
					displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
			canvas.setBitmap(bitmap);
			myView.invalidate();
			strokes.clear();
			llMore.setVisibility(View.GONE);
			if (paint.getXfermode() != null) {
				paint.setXfermode(null);
				btnErase.setBackgroundResource(R.drawable.blank);
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating the layout builds the view and its bitmap. The brush is created afterwards but
		// before the first onDraw, which already draws the constructor's path with it.
		this.setContentView(R.layout.fingerpaint_activity);
		myView = (MyView) findViewById(R.id.my_view);
		strokes = new ArrayList<PaintStroke>();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(0xFF000000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(5);

		// Emboss light comes from direction (1,1,1) with ambient 0.4, specular 6 and blur radius
		// 3.5; blur is a normal blur of radius 8.
		embossFilter = new EmbossMaskFilter(
				new float[] { 1, 1, 1 }, 0.4f, 6,
				3.5f);

		blurFilter = new BlurMaskFilter(8,
				BlurMaskFilter.Blur.NORMAL);

		initViews();
	}

	@Override
	protected void onDestroy() {
		// Recycles the shared static bitmap and nulls it; onDraw makes a new one if it runs again.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
		super.onDestroy();
	}

    @Override
    public boolean useGestureView() {
        return false;
    }
}
