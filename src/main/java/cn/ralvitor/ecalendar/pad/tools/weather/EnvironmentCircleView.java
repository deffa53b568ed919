/*
 * Draws an air-quality gauge: a faint 270-degree background ring starting at 135 degrees, with a
 * coloured arc over it whose length is the AQI scaled so that 500 fills the ring and whose colour
 * comes from the AQI band. The arc grows across redraws. sweepAngle starts at 0, and each onDraw
 * adds a fixed step and calls invalidate until the target is reached. setAqi resets it, so a new
 * value animates again from the start.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

public class EnvironmentCircleView extends View {
    Paint paint;
    private int aqi;
    /**
     * Set to 10dp in the constructor and used both as the ring's inset from the edges and as the
     * background stroke width, so half of either stroke (10dp or 15dp) stays inside the view.
     */
    private int strokeInset;
    private int radius;
    private Context context;
    RectF arcBounds;
    /**
     * Current length in degrees of the coloured arc; 0 means growth has not started for the
     * current value.
     */
    float sweepAngle = 0;

    public EnvironmentCircleView(Context context) {
        this(context, null);
    }

    /**
     * Levels 0 to 5 map to the six band colours; any other level gets the same faint colour as the
     * background ring.
     */
    private void setPaintColor(int level){
        switch (level){
            case 0:
                paint.setColor(context.getResources().getColor(R.color.environment_detail_good));
                break;
            case 1:
                paint.setColor(context.getResources().getColor(R.color.environment_detail_moderate));
                break;
            case 2:
                paint.setColor(context.getResources().getColor(R.color.environment_detail_lightly));
                break;
            case 3:
                paint.setColor(context.getResources().getColor(R.color.environment_detail_moderately));
                break;
            case 4:
                paint.setColor(context.getResources().getColor(R.color.environment_detail_heavily));
                break;
            case 5:
                paint.setColor(context.getResources().getColor(R.color.environment_detail_severely));
                break;
            default:
                paint.setColor(context.getResources().getColor(R.color.white_10));
                break;
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is used for both axes, so the gauge is a circle sized by width; a radius of
        // 20px or less (width under 42px) draws nothing.
        radius = getWidth() / 2;
        if (radius <= 20)
            return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if(arcBounds == null){
            arcBounds = new RectF(strokeInset, strokeInset, getWidth() - strokeInset, getWidth() - strokeInset);
        }else{
            arcBounds.set(strokeInset, strokeInset, getWidth() - strokeInset, getWidth() - strokeInset);
        }

        paint.setColor(context.getResources().getColor(R.color.white_10));
        paint.setStrokeWidth(strokeInset);
        canvas.drawArc(arcBounds, 135, 270, false, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // Level 6 means the AQI is outside 0 to 500, so only the background ring is shown.
        int level = levelForAqi(aqi);
        if(level >= 6){
            return;
        }
        final int inset = ViewUtils.dip2px(context, 15);
        // The scaling uses integer arithmetic: AQI 120 gives 270*120/500 = 64 (not 64.8) at level
        // 2, and the step is 64/45 ≈ 1.42 degrees, so the arc reaches its target after about 45
        // redraws.
        float targetDegrees = aqi <= 500 ? 270 * aqi / 500 : 270;
        float unitDegrees = targetDegrees / 45;
        setPaintColor(level);
        paint.setStrokeWidth(inset);
        canvas.drawArc(arcBounds, 135, sweepAngle, false, paint);
        // At 0 the first step is handed to ArcAnimator after 100 ms instead of being advanced
        // here.
        if(sweepAngle == 0){
            postDelayed(new ArcAnimator(this, targetDegrees, unitDegrees, canvas), 100);
        }else if (sweepAngle < targetDegrees) {
            sweepAngle += unitDegrees;
            invalidate();
        }else{
            canvas.drawArc(arcBounds, 135, targetDegrees, false, paint);
        }
    }

    /**
     * sweepAngle is reset, so the new value is animated from the start of the arc.
     */
    public void setAqi(int aqi) {
        this.aqi = aqi;
        sweepAngle = 0;
        invalidate();
    }


    public EnvironmentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        // Reads the first styleable attribute as the initial AQI, defaulting to 0, then recycles
        // the array as TypedArray requires.
        TypedArray a = getContext().obtainStyledAttributes(attrs, cn.ralvitor.ecalendar.R.styleable.EnvironmentCircleView);
        aqi = a.getInt(0, 0);
        a.recycle();
        strokeInset = ViewUtils.dip2px(context, 10);
    }

    /**
     * 根据AQI数据获取等级
     *
     * @param aqi
     * @return
     */
    private int levelForAqi(int aqi) {
        // 0-50 良; 51-100: 中等; 101-150：轻度污染；151-200：中度污染；201-300：重度污染；301-500：严重污染
        if (aqi <= 50 && aqi >= 0) {
            return 0;
        } else if (aqi > 50 && aqi <= 100) {
            return 1;
        } else if (aqi > 100 && aqi <= 150) {
            return 2;
        } else if (aqi > 150 && aqi <= 200) {
            return 3;
        } else if (aqi > 200 && aqi <= 300) {
            return 4;
        } else if (aqi > 300 && aqi <= 500) {
            return 5;
        }
        // Negative values and values above 500 end here, and onDraw then draws no coloured arc.
        return 6;
    }
}
