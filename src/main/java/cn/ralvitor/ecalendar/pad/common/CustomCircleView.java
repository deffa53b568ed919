/*
 * Draws a filled circle in roundColor that fills the smaller view dimension and, while checked, a
 * check icon over it. Color and checked state come from the CustomCircleView styleable attributes
 * and can be changed by the setters, which schedule a redraw. onDraw calls drawCheckIcon after the
 * circle so the icon lands on top.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.padcalendar.R;

public class CustomCircleView extends View {
	private Paint  paint       = new Paint();

	private int    roundColor;
	private boolean getIsChecked() {
		return checked;
	}

	private boolean checked = false;

	private Context context;

	/**
	 * While checked, the icon is decoded on every draw and recycled right after being drawn, so no
	 * bitmap is kept between frames; unchecked, nothing is decoded.
	 */
	private void drawCheckIcon(Canvas canvas,float x,float y) {
		Bitmap checkIcon=null;
		if (checked) {
			checkIcon = BitmapFactory.decodeResource(
					this.getResources(), R.drawable.btn_ic_ok_w);
		}
		if (checkIcon!=null) {
			canvas.drawBitmap(checkIcon, x, y, paint);
			checkIcon.recycle();
		}
	}

	public int getRoundColor() {
		return roundColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		int r = (Math.min(centerX, centerY));

		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(r);
		paint.setAntiAlias(true);
		canvas.drawCircle(centerX, centerY, r, paint);
		// The icon's top-left corner goes at the upper-left 45-degree point of the circle, the
		// corner of its inscribed square. Example: center (50,40) and r 40 give about (21.7,
		// 11.7).
		drawCheckIcon(canvas,(float)(centerX-r/Math.sqrt(2)),(float)(centerY-r/Math.sqrt(2)));
	}

	public void setIsChecked(boolean isChecked) {
		this.checked = isChecked;
		postInvalidate();
	}

	public void setRoundColor(int roundColor) {
		this.roundColor = roundColor;
		postInvalidate();
	}

	public CustomCircleView(Context context) {
		this(context, null);
		this.context = context;
	}

	public CustomCircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public CustomCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		TypedArray a = context.obtainStyledAttributes(attrs,
				cn.ralvitor.ecalendar.R.styleable.CustomCircleView);
		// Index 0 is the fill color and index 1 the initial checked state, which defaults to off.
		roundColor = a.getColor(0, 0xFFFF0000);
		checked = a.getBoolean(1, false);
		a.recycle();
	}

}
