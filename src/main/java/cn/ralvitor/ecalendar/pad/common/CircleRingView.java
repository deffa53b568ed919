/*
 * Draws one stroked ring centered in the view. Color and stroke width are read from the
 * CircleRingView styleable attributes and can be changed later through the setters, each of which
 * schedules a redraw.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.R;

public class CircleRingView extends View {
	private Paint  paint       = new Paint();

	private int    ringColor;
	private float  ringWidth;
	private Context context;

	public int getRingColor() {
		return ringColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		// The radius is the smaller half-dimension minus the stroke width; the stroke straddles
		// the radius, so the outer edge stays half a stroke inside the view. Example: 100x80 with
		// width 4 gives center (50,40) and r = 40 - 4 = 36.
		int r = (int) ((Math.min(centerX, centerY)) - ringWidth);

		paint.setColor(ringColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centerX, centerY, r, paint);
	}

	public void setRingColor(int ringColor) {
		this.ringColor = ringColor;
		// postInvalidate lets this be called off the UI thread.
		postInvalidate();
	}

	public void setRingWidth(float ringWidth) {
		this.ringWidth = ringWidth;
		postInvalidate();
	}

	public CircleRingView(Context context) {
		this(context, null);
		this.context = context;
	}

	public CircleRingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public CircleRingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleRingView);
		// Index 0 is the color and index 1 the width, which defaults to 1 pixel when the attribute
		// is absent.
		ringColor = a.getColor(0, 0xFFFF0000);
		ringWidth = a.getDimension(1, 1);
		a.recycle();
	}

}
