/*
 * Animated header background. It fills a vertical gradient, tiles a star bitmap, drops meteors
 * diagonally, and moves two colored dots along two curved trails. A background thread started on
 * attach bumps the dot offsets every 80 ms and posts invalidate. onDraw then advances each meteor,
 * removes those off screen, and spawns new ones so at least two exist. Size and paths are fixed
 * once in initViews from the screen width and a fixed height, not from measured size.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class AstroStarBgView extends View implements Runnable {

	/**
	 * Floor on live meteors; onDraw tops the list back up to this count every frame.
	 */
	private final int minMeteorCount = 2;
	/**
	 * Bound for random.nextInt in Meteor.reset, giving 0 to 2 extra half-second delay steps.
	 */
	private final int spareCount = 3;
	private final int unitCount = 1;
	/**
	 * Volatile because the animation thread reads it while attach and detach write it on the UI
	 * thread.
	 */
	private volatile boolean running = false;
	private Context context;
	private ArrayList<Meteor> meteors;
	/**
	 * Kept as a field so onDraw can remove expired meteors while iterating without a
	 * concurrent-modification error.
	 */
	private Iterator<Meteor> meteorIterator;
	private Random random;
	private int viewWidth;
	private int viewHeight;

	private Thread animThread;
	private Paint bgPaint;
	private Paint starPaint;
	private Paint bitmapPaint;
	private Paint trailPaint;
	private Path pathA;
	private Path pathB;
	private PathMeasure pathMeasure;
	private Bitmap starBgBitmap;
	private Rect srcRect;
	private Rect dstRect;
	private LinearGradient bgGradient;
	private int starOffset1;
	private int starOffset2;
	private int starWrapDistance1;
	private int starWrapDistance2;
	private Bitmap meteorBitmap;
	/**
	 * Reused output arrays for getPosTan, so drawing a dot allocates nothing per frame.
	 */
	private float[] posBuffer1 = new float[2];
	private float[] posBuffer2 = new float[2];

	public AstroStarBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public AstroStarBgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Clipping to the fixed width and height keeps meteors and dots inside the header area,
		// even if the view is laid out larger.
		canvas.clipRect(0, 0, viewWidth, viewHeight);
		canvas.drawRect(0, 0, viewWidth, viewHeight, bgPaint);
		canvas.drawBitmap(starBgBitmap, srcRect, dstRect, bitmapPaint);

		meteorIterator = meteors.iterator();
		while (meteorIterator.hasNext()) {
			Meteor meteor = meteorIterator.next();
			// expireTime is a start time: a meteor stays still and undrawn until that moment
			// passes.
			if (meteor.expireTime <= System.currentTimeMillis()) {
				// A meteor is kept while any part may be visible: x not left of minus its bitmap
				// width, and y not below the bottom edge. Otherwise it is dropped.
				if (meteor.posX >= -meteorBitmap.getWidth() && meteor.posY <= viewHeight) {
					meteor.move();
					canvas.drawBitmap(meteorBitmap, meteor.posX, meteor.posY, bitmapPaint);
				} else {
					meteorIterator.remove();
				}
			}
		}
		// Removals above make room, so replacements are added in the same frame.
		if (meteors.size() < minMeteorCount) {
			spawnMeteors(minMeteorCount - meteors.size());
		}
		drawStars(canvas);
	}

	private void initViews(Context context) {
		// API 11 is the first level with setLayerType.
		if (Build.VERSION.SDK_INT >= 11) {
			setLayerType(LAYER_TYPE_HARDWARE, null);
		}
		pathMeasure = new PathMeasure();

		this.context = context;
		animThread = new Thread(this);
		random = new Random();
		meteors = new ArrayList<Meteor>();

		// Width is the screen width rather than the measured width, so the view assumes it spans
		// the full screen.
		viewWidth = AppConfig.screenWidth;
		starWrapDistance1 = ViewUtils.dip2px(context, 50);
		starWrapDistance2 = ViewUtils.dip2px(context, 80);
		// From KitKat on, the status bar height is added, so the background also covers the area
		// under a translucent status bar.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			viewHeight = ViewUtils.dip2px(context, 176);
		} else {
			viewHeight = ViewUtils.dip2px(context, 176) + ViewUtils.getStatusBarHeight(context);
		}

		starBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.astro_star_bg);
		meteorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.astro_meteor);

		// The gradient runs top to bottom over viewHeight; MIRROR only matters past that height,
		// which the clip cuts off.
		bgGradient = new LinearGradient(0, 0, 0, viewHeight, Color.parseColor("#ff3d4090"), Color.parseColor("#ff3496cd"),
				Shader.TileMode.MIRROR);
		bgPaint = new Paint();
		bgPaint.setShader(bgGradient);
		bgPaint.setDither(true);
		bgPaint.setAntiAlias(true);

		bitmapPaint = new Paint();
		bitmapPaint.setDither(true);
		bitmapPaint.setAntiAlias(true);

		trailPaint = new Paint();
		trailPaint.setColor(getResources().getColor(R.color.white_10));
		trailPaint.setStyle(Paint.Style.STROKE);
		trailPaint.setStrokeWidth(ViewUtils.dip2px(context, 1));
		trailPaint.setAntiAlias(true);

		starPaint = new Paint();
		starPaint.setAntiAlias(true);
		starPaint.setStyle(Paint.Style.FILL);

		srcRect = new Rect(0, 0, starBgBitmap.getWidth(), starBgBitmap.getHeight());
		// Scales the star bitmap to the full view width while keeping its native height.
		dstRect = new Rect(0, 0, viewWidth, starBgBitmap.getHeight());

		pathA = new Path();
		pathA.moveTo(0, viewHeight / 3.0f);
		pathA.quadTo(viewWidth / 2.0f, viewHeight / 3.0f + ViewUtils.dip2px(context, 8), viewWidth,
				viewHeight * 3.0f / 4.0f);
		pathMeasure.setPath(pathA, false);
		// Dot one starts two thirds of the way along trail A.
		starOffset1 = (int) (pathMeasure.getLength() * 2.0f / 3.0f);

		pathB = new Path();
		pathB.moveTo(0, viewHeight / 3.0f + ViewUtils.dip2px(context, 16));
		pathB.quadTo(viewWidth / 2.0f - ViewUtils.dip2px(context, 16), viewHeight / 3.0f + ViewUtils.dip2px(context, 18),
				viewWidth * 7.0f / 8.0f, viewHeight);
		pathMeasure.setPath(pathB, false);
		// Dot two starts at the middle of trail B.
		starOffset2 = (int) (pathMeasure.getLength() / 2.0f);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		running = true;
		// A Thread cannot be restarted, so a new one is made when the earlier one has ended, for
		// example after a detach and re-attach.
		if (!animThread.isAlive()) {
			animThread = new Thread(this);
			animThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cleared before the interrupt, so the loop sees false as soon as sleep is broken.
		running = false;
		animThread.interrupt();
		super.onDetachedFromWindow();
	}

	@Override
	public void run() {
		while (running) {
			try {
				// Each tick is about 80 ms and moves both dots 2 px along their trails, about 25
				// px per second.
				Thread.sleep(80);
				starOffset1 += 2;
				starOffset2 += 2;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// postInvalidate is used because this runs off the UI thread.
			postInvalidate();
		}
	}

	private void drawStars(Canvas canvas) {
		canvas.drawPath(pathA, trailPaint);
		canvas.drawPath(pathB, trailPaint);

		pathMeasure.setPath(pathA, false);
		// Past the end of the path the dot is hidden until the offset exceeds length plus the wrap
		// distance, then restarts at 0. For example, a 100 px wrap gap is 50 ticks, about 4 s, of
		// an empty trail.
		if (starOffset1 < pathMeasure.getLength()) {
			pathMeasure.getPosTan(starOffset1, posBuffer1, null);
			starPaint.setColor(getResources().getColor(R.color.horoscope_plane1));
			canvas.drawCircle(posBuffer1[0], posBuffer1[1], ViewUtils.dip2px(context, 3), starPaint);
		} else if (starOffset1 >= pathMeasure.getLength() + starWrapDistance1) {
			starOffset1 = 0;
		}
		// pathMeasure is shared, so it must be re-pointed to trail B before measuring it.
		pathMeasure.setPath(pathB, false);
		if (starOffset2 < pathMeasure.getLength()) {
			pathMeasure.getPosTan(starOffset2, posBuffer2, null);
			starPaint.setColor(getResources().getColor(R.color.horoscope_plane2));
			canvas.drawCircle(posBuffer2[0], posBuffer2[1], ViewUtils.dip2px(context, 4), starPaint);
		} else if (starOffset2 >= pathMeasure.getLength() + starWrapDistance2) {
			starOffset2 = 0;
		}
	}

	private void spawnMeteors(int count) {
		// Guard so a call never grows the list past the floor when it is already met.
		if (meteors.size() >= minMeteorCount)
			return;
		for (int i = 0; i < count; i++) {
			Meteor newMeteor = new Meteor();
			newMeteor.reset();
			meteors.add(newMeteor);
		}
	}

	/**
	 * One meteor: a position, a fixed per-frame step, and a start time. reset places it at a
	 * random x on the top edge.
	 */
	private class Meteor {
		private int posX;
		private int posY;
		private int speed;
		private long expireTime;

		public Meteor() {
			// The same step is applied to x and y, so meteors fall at 45 degrees, down and to the
			// left, 15 dp per drawn frame.
			speed = ViewUtils.dip2px(context, 15);
		}

		public void move() {
			posX -= speed;
			posY += speed;
		}

		public void reset() {
			posX = random.nextInt(viewWidth);
			posY = 0;
			// The delay is (nextInt(3) + 1) * 500, so 500, 1000 or 1500 ms after the meteor is
			// created.
			expireTime = System.currentTimeMillis() + (random.nextInt(spareCount) + unitCount) * 500;
		}
	}
}
