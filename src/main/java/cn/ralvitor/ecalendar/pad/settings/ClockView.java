/*
 * Draws an analog clock as a fixed 160dp square: the face bitmap stretched to fill it, hour,
 * minute and second hands rotated about the center to the current time, and a red dot on top. A
 * worker thread created in init and started by startClock posts a redraw about once a second while
 * the running flag is set. stopClock clears that flag and drops the thread reference, so the loop
 * ends after its current sleep and a later startClock builds a new thread.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

public class ClockView extends View implements Runnable {

	private int width = 0;
	private int height = 0;
	private int hourHandWidth, minuteHandWidth, secondHandWidth;
	private Paint paint;
	private int centerDotRadius;
	private Bitmap faceBitmap;
	private Rect bounds;

	public ClockView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClockView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		centerDotRadius = ViewUtils.dip2px(context, 4);
		faceBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.chart_clock_face);

		hourHandWidth = ViewUtils.dip2px(context, 4);
		minuteHandWidth = ViewUtils.dip2px(context, 2);
		secondHandWidth = ViewUtils.dip2px(context, 1);

		// All sizes are dp converted to pixels. Width and height are fixed here, and onMeasure
		// reports them whatever specs the layout passes.
		width = ViewUtils.dip2px(context, 160);
		height =width;
		bounds = new Rect(0, 0, width, height);

		thread = new Thread(this);
	}

	private Thread thread ;
	private boolean running = false;
	/**
	 * The thread is first created in init. After stopClock clears it, a later call creates and
	 * starts a new one.
	 */
	public void startClock(){
		// The flag blocks a second start while the clock is running. A Thread that has been
		// started cannot be started again, which is why stopClock discards it.
		if(running){
			return;
		}
		running = true;
		if(thread == null){
			thread = new Thread(this);
		}
		thread.start();
	}
	public void stopClock(){
		running = false;
		thread = null;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.clipRect(0, 0, width, height);
		canvas.drawBitmap(faceBitmap, null, bounds, paint);
		drawClock(canvas);
		// drawClock leaves the paint in STROKE mode with the second hand's width and color, so
		// style, width and color are reset before the dot is drawn.
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
		canvas.drawCircle(width / 2, height / 2, centerDotRadius, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
	
	
	
	public void drawClock(Canvas canvas) {
		Calendar c = Calendar.getInstance();

		// HOUR is the 12-hour field, 0 to 11. For 3:30:15 the hour hand turns (3 + 0.5) / 12 * 360
		// = 105 degrees, the minute hand (30 + 0.25) / 60 * 360 = 181.5 degrees and the second
		// hand 90 degrees; the hour angle ignores seconds.
		int hour = c.get(Calendar.HOUR);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		float minuteAngle = (minute + second / 60.0f) / 60.0f * 360.0f;
		float secondAngle = second / 60.0f * 360.0f;

		// draw hours
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF000000);
		paint.setStrokeWidth(hourHandWidth);
		canvas.save();
		canvas.rotate((hour + minute / 60.0f) / 12.0f * 360.0f, width/ 2, height / 2);
		// Each hand is drawn pointing up from the center and then rotated into place; save and
		// restore keep each rotation from carrying into the next. Ending at height/4, height/6 and
		// height/9 makes the hands a quarter, a third and 7/18 of the height long.
		Path hourPath = new Path();
		hourPath.moveTo(width / 2, height / 2);
		hourPath.lineTo(width / 2, height / 4);
		canvas.drawPath(hourPath, paint);
		canvas.restore();

		// draw minutes
		paint.setColor(0xFF000000);
		paint.setStrokeWidth(minuteHandWidth);
		canvas.save();
		canvas.rotate(minuteAngle, width / 2, height / 2);
		Path minutePath = new Path();
		minutePath.moveTo(width / 2, height / 2);
		minutePath.lineTo(width / 2, height / 6);
		canvas.drawPath(minutePath, paint);
		canvas.restore();

		// draw seconds
		paint.setColor(0xFFFF0000);
		paint.setStrokeWidth(secondHandWidth);
		canvas.save();
		canvas.rotate(secondAngle, width / 2, height / 2);
		Path secondPath = new Path();
		secondPath.moveTo(width / 2, height / 2);
		secondPath.lineTo(width / 2, height / 9);
		canvas.drawPath(secondPath, paint);
		canvas.restore();
	}

	@Override
	public void run() {
		while(running){
			try {
				// After stopClock, one more postInvalidate can follow this sleep before the flag
				// is checked again. An interrupt only prints its trace, and the loop goes on.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			this.postInvalidate();
		}
	}
}
