/*
 * Animates 3 to 5 drops or fertilizer icons falling along vertical paths across the view. The
 * paths and icon sizes are built once, at the first draw where the view has a nonzero size, and
 * each frame places every icon at the progress fraction of its path. startAnimation makes the view
 * visible and runs a 0 to 1 animator with WaterAnimatorUpdateListener and WaterAnimatorListener
 * attached. getBitmap caches scaled icons by size for each style.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.ralvitor.padcalendar.R;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Random;

/**
 * 给点赞添加浇水下落效果
 */
public class WishPraiseWaterView extends View {
	private Context context;
	/**
	 * Replaced by a random value from 3 to 5 in initPaths.
	 */
	private int count = 4;
	private int[] drawSizes;
	private HashMap<Integer, Bitmap> dropBitmaps = new HashMap<Integer, Bitmap>();
	private HashMap<Integer, Bitmap> fertilizerBitmaps = new HashMap<Integer, Bitmap>();
	private PathMeasure[] pathMeasures;
	Random random = new Random();
	float progress;
	private int styleType = 0;

	private float viewHeight;
	/**
	 * Candidate icon sizes in pixels; one is picked at random for each path.
	 */
	private int[] waterSizes = new int[] { 18, 24, 30, 36 };
	private float viewWidth;

	public WishPraiseWaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setVisibility(View.GONE);
	}

	final void initPaths() {
		if (this.viewWidth != 0.0f && this.viewHeight != 0.0f) {
			// count is at least 3, so count - 1 below is never zero.
			this.count = this.random.nextInt(3) + 3;
			Path[] paths = new Path[this.count];
			this.pathMeasures = new PathMeasure[this.count];
			this.drawSizes = new int[this.count];
			for (int i = 0; i < this.count; i++) {
				this.drawSizes[i] = this.waterSizes[this.random.nextInt(4)];
				paths[i] = new Path();
				Path path = paths[i];
				float f = this.viewWidth;
				float f2 = f - (f / 6.0f);
				int i2 = this.count;
				// Paths are spread from w/18 with spacing (w - w/6)/(count - 1); for example,
				// width 180 and count 3 give x values of 10, 85 and 160. Each path starts at a
				// random height in the upper half and ends at the bottom edge.
				path.moveTo(((f2 / ((float) (i2 - 1))) * ((float) i)) + (f / 18.0f),
						(this.viewHeight * this.random.nextFloat()) / 2.0f);
				path = paths[i];
				f = this.viewWidth;
				f2 = f - (f / 6.0f);
				path.lineTo(((f2 / ((float) (this.count - 1))) * ((float) i)) + (this.viewWidth / 18.0f), this.viewHeight);
				this.pathMeasures[i] = new PathMeasure();
				this.pathMeasures[i].setPath(paths[i], false);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The size is read here because the view has none at construction.
		if (this.viewHeight == 0.0f || this.viewWidth == 0.0f) {
			this.viewWidth = (float) getWidth();
			this.viewHeight = (float) getHeight();
			initPaths();
		}
		drawWaters(canvas);
	}

	public void setWaterSize(float bgSize) {
		// Scales the sizes from a 240px background; for example, bgSize 480 gives 20, 28, 36 and
		// 44. Sizes already chosen for built paths are unchanged.
		float factor = bgSize / 240.0f;
		this.waterSizes = new int[] { (int) (factor * 10.0f), (int) (factor * 14.0f), (int) (factor * 18.0f),
				(int) (factor * 22.0f) };
	}

	private void drawWaters(Canvas canvas) {
		if (this.pathMeasures != null && this.drawSizes != null) {
			float[][] pathPositions = (float[][]) Array.newInstance(Float.TYPE, new int[] { this.count, 2 });
			for (int i = 0; i < this.count; i++) {
				PathMeasure[] pathMeasureArr = this.pathMeasures;
				// getPosTan writes the point at progress times the path length, and that point
				// becomes the icon's top-left corner.
				pathMeasureArr[i].getPosTan(pathMeasureArr[i].getLength() * this.progress, pathPositions[i], null);
				Bitmap bmp = getBitmap(this.drawSizes[i]);
				if (bmp != null) {
					canvas.drawBitmap(bmp, pathPositions[i][0], pathPositions[i][1], null);
				}
			}
		}
	}

	public void setStyle(int style, int starNum) {
		if (style == 1) {
		} else if (style == 2) {
			this.waterSizes = new int[] { 6, 8, 10, 12 };
		}
		// styleType takes starNum, not style; a value of 1 switches getBitmap to the fertilizer
		// icon.
		this.styleType = starNum;
		startAnimation();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void startAnimation() {
		try {
			setVisibility(VISIBLE);
			ValueAnimator anim = ValueAnimator.ofFloat(new float[] { 0.0f, 1.0f });
			anim.addUpdateListener(new WaterAnimatorUpdateListener(this));
			anim.setInterpolator(new DecelerateInterpolator());
			anim.setRepeatMode(ValueAnimator.RESTART);
			// One repeat with RESTART runs the 600ms fall twice.
			anim.setRepeatCount(1);
			anim.setDuration(600L);
			anim.addListener(new WaterAnimatorListener(this));
			anim.start();
		} catch (Exception e) {
			// If the animator can't be set up, the view is hidden again.
			setVisibility(GONE);
		}
	}

	public Bitmap getBitmap(int bitmapSize) {
		Bitmap bmp;
		Bitmap sclBm;
		try {
			if (this.styleType == 1) {
				bmp = this.fertilizerBitmaps.get(Integer.valueOf(bitmapSize));
				if (bmp != null) {
					return bmp;
				}
				try {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.wish_huafei);
					// Scaled bitmaps are cached per size, and the decoded original is recycled
					// once a distinct scaled copy exists. If scaling returns null or runs out of
					// memory, the unscaled bitmap is returned without caching. Any other exception
					// returns null, and drawWaters then skips that icon.
					sclBm = Bitmap.createScaledBitmap(bmp, bitmapSize, bitmapSize, true);
					if (sclBm == null) {
						return bmp;
					}
					this.fertilizerBitmaps.put(Integer.valueOf(bitmapSize), sclBm);
					if (bmp != sclBm) {
						bmp.recycle();

					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					return bmp;
				}
			} else {
				bmp = this.dropBitmaps.get(Integer.valueOf(bitmapSize));
				if (bmp != null) {
					return bmp;
				}
				try {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.wish_drop);
					sclBm = Bitmap.createScaledBitmap(bmp, bitmapSize, bitmapSize, true);
					if (sclBm == null) {
						return bmp;
					}
					this.dropBitmaps.put(Integer.valueOf(bitmapSize), sclBm);
					if (bmp != sclBm) {
						bmp.recycle();

					}
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
					return bmp;
				}
			}
		} catch (Exception e3) {
			e3.printStackTrace();
			return null;
		}
		return sclBm;
	}
}
