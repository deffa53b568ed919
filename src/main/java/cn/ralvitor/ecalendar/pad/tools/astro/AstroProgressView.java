/*
 * Draws a fixed-size ring, which is a faint full-circle track with a coloured arc over it whose
 * length follows a score. setProgress sets the colour and the arc length and redraws. Until
 * setProgress is called, the arc has zero sweep.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

public class AstroProgressView extends View {
    private Paint paint;
    private RectF arcRect;
    private int trackColor;
    private int progressColor;
    private int strokeWidth;
    private float sweepAngle;
    private int viewSize;

    public AstroProgressView(Context context) {
        this(context, null);
    }

    private void initPaint(Context context) {
        trackColor = Color.parseColor("#1AFFFFFF");
        strokeWidth = ViewUtils.dip2px(context, 3f);
        viewSize = ViewUtils.dip2px(context, 50f);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        // The rectangle is inset by half the stroke width, so the stroke stays inside the view's
        // bounds.
        arcRect = new RectF(strokeWidth / 2f, strokeWidth / 2f, viewSize - strokeWidth / 2f, viewSize - strokeWidth / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(trackColor);
        canvas.drawArc(arcRect, 0, 360, false, paint);
        paint.setColor(progressColor);
        // Both arcs start at 0 degrees, which is the three o'clock position, and the progress arc
        // runs clockwise.
        canvas.drawArc(arcRect, 0, sweepAngle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always measured as a viewSize square, whatever size the parent allows.
        int size = viewSize;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public AstroProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public void setProgress(int color, float number) {
        this.progressColor = color;
        // 360 / 10 is the integer 36, so a score of 7.5 sweeps 270 degrees and a score of 10 draws
        // a full circle.
        this.sweepAngle = number * (360 / 10);
        invalidate();
    }

}
