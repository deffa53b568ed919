/*
 * Draws an animated chart of twelve bars over a 24-hour axis, with five gridlines labelled every
 * six hours. setSize has to be called before layout, because onMeasure reports exactly the stored
 * width and height and all spacing is derived there. setData accepts only 12-element arrays,
 * copies them and restarts a one-second animation from 0 to 1. On each redraw, the animation's
 * progress scales every bar's height.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.Arrays;

public class HistogramView extends View implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    /**
     * One label per gridline; onDraw indexes 0 to 4, so there must be exactly five.
     */
    private String[] labels = new String[]{"00:00", "06:00", "12:00", "18:00", "24:00"};

    /**
     * One colour per bar index; the length check of 12 in setData keeps colors[i] in range.
     */
    private String[] colors =
            new String[]{"#8695fd", "#35acf8", "#04bdea", "#00c8cc", "#11d19a", "#38d465", "#67d03d", "#a8c41a",
                    "#e5b403", "#ffa503", "#ff5920", "#ff8150"};
    private int width, height;
    private int textSize;
    private float animProgress;
    private float barX;
    private int maxValue;
    private float groupSpacing;
    private float barWidth;
    private int axisHeight;
    private int labelOffset;
    private int chartHeight;
    private int paddingLeft;
    private Paint paint;
    private int[] values;
    private com.nineoldandroids.animation.ValueAnimator animator;

    /**
     * Converts the dp sizes to pixels once. setSize relies on textSize, labelOffset and
     * paddingLeft, so every constructor calls this first.
     */
    private void initPaint(Context context) {
        textSize = ViewUtils.dip2px(context, 12.0F);
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        axisHeight = ViewUtils.dip2px(context, 3.0F);
        labelOffset = ViewUtils.dip2px(context, 8.0F);
        paddingLeft = ViewUtils.dip2px(context, 16.0F);

        animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(new float[]{0f, 1f});
        animator.addUpdateListener(this);
        animator.setDuration(1000L);
    }

    public HistogramView(Context context) {
        super(context);
        initPaint(context);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipRect(0, 0, width, height);
        for (int i = 0; i < 5; i++) {
            paint.setColor(getResources().getColor(R.color.black_10));
            canvas.drawLine(paddingLeft + i * groupSpacing, 0, paddingLeft + i * groupSpacing,
                    chartHeight + labelOffset, paint);
            float labelWidth = paint.measureText(labels[i]);
            paint.setColor(getResources().getColor(R.color.black_70));
            // The first label is left-aligned to its gridline and the last is right-aligned so it
            // stays inside the view; middle labels are centred. Every label sits on the bottom
            // edge.
            if (i == 0) {
                canvas.drawText(labels[i], paddingLeft, height, paint);
            } else if (i == 4) {
                canvas.drawText(labels[i], paddingLeft + i * groupSpacing - labelWidth, height, paint);
            } else {
                canvas.drawText(labels[i], paddingLeft + i * groupSpacing - labelWidth / 2, height, paint);
            }
        }
        // Each bar takes barWidth plus one padding, so three bars fill one groupSpacing. With
        // width 400 and paddingLeft 16, groupSpacing is 92 and barWidth about 14.67. The bars
        // start at 24, 54.67 and 85.33, and the fourth starts at 116, half a padding after the
        // second gridline at 108.
        for (int i = 0; values != null && i < values.length; i++) {
            if (i == 0) {
                barX = paddingLeft + paddingLeft / 2;
            } else {
                barX += paddingLeft;
            }
            paint.setColor(Color.parseColor(colors[i]));
            // The height is chartHeight × 0.9 × value / maxValue × progress, so a value equal to
            // maxValue reaches 90% of chartHeight. For example, chartHeight 200, maxValue 10 and
            // value 5 give a 90px bar at full progress.
            canvas.drawRect(barX, chartHeight - chartHeight * 0.9f / maxValue * values[i] * animProgress,
                    barX + barWidth, chartHeight, paint);
            barX += barWidth;
        }
        paint.setColor(getResources().getColor(R.color.black_10));
        // The axis band is drawn last, so it covers the bottom of every bar.
        canvas.drawRect(paddingLeft, chartHeight - axisHeight, width - paddingLeft, chartHeight, paint);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored; before setSize both sizes are 0, so the view measures
        // empty.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Four equal gaps span the width inside the side padding. chartHeight leaves room for the
        // gridline overhang and the label text below it.
        groupSpacing = (width - paddingLeft * 2) / 4f;
        barWidth = (groupSpacing - paddingLeft * 3) / 3f;
        chartHeight = height - labelOffset - textSize;
    }

    public void setData(int[] data, int maxValue, boolean force) {
        if (data.length != 12) {
            return;
        }
        // force replays the animation even for identical data; otherwise unchanged values leave
        // the current bars as they are.
        if (force || !valuesEqual(values, data)) {
            animProgress = 0f;
            this.maxValue = maxValue;
            // The copy keeps later changes to the caller's array out of both drawing and the next
            // comparison.
            values = Arrays.copyOf(data, data.length);
            restartAnimation();
        }
    }

    private void restartAnimation() {
        // A running animation is cancelled so the new one starts from 0 with the new values.
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.start();
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        animProgress = (Float) animation.getAnimatedValue();
        invalidate();
    }

    private boolean valuesEqual(int[] v1, int[] v2) {
        // Null on either side counts as different, so the first valid setData always animates.
        if (v1 == null || v2 == null || v1.length != v2.length) {
            return false;
        }
        for (int i = 0; i < v1.length; i++) {
            if (v1[i] != v2[i]) {
                return false;
            }
        }
        return true;
    }
}
