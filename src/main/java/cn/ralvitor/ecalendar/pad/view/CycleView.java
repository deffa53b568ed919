/*
 * Draws one anti-aliased circle whose colour and line width can be set; the constructor decides
 * whether it is filled or only outlined.
 */
package cn.ralvitor.ecalendar.pad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * CycleView 可以控制颜色 线宽的圆圈
 */
public class CycleView extends View {
	private final Paint paint;
	private int color = Color.GRAY;
	private int strokeWidth = 2;
	private final Context context;
	public CycleView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the width serves as both centre coordinates and base radius, so the circle fits a
		// square view; width 40 with stroke 2 draws at (20, 20) with radius 18.
		int width = this.getWidth() / 2;
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawCircle(width, width, width - this.strokeWidth, paint);
		super.onDraw(canvas);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public void setStrokeWidth(int strokeWidth){
		// No redraw is requested here, so the new width shows on the next draw.
		this.strokeWidth = strokeWidth;
	}

	public CycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		// The one- and two-argument constructors give a filled circle.
		paint.setStyle(Paint.Style.FILL);
	}

	public CycleView(Context context, AttributeSet attrs, boolean line) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		// line true draws only the outline, false a filled disc.
		paint.setStyle(line ? Paint.Style.STROKE : Paint.Style.FILL);
	}

}
