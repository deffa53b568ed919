/*
 * Draws an animated ring chart of five values, each a colored segment labelled with its rounded
 * share of total. setSize fixes the view size and the chart geometry. setValues, which needs that
 * size, copies the data, creates an offscreen bitmap and starts a one-second animation that sweeps
 * an angle from 0 to 360. Each animation frame stores the angle and invalidates the view. onDraw
 * then paints whatever segments that angle has reached onto the bitmap and copies the bitmap to
 * the screen.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Arrays;

public class PercentageView extends View implements ValueAnimator.AnimatorUpdateListener {

    private int width;
    private int height;
    private int strokeWidth;
    private int radius;
    private int textSize;
    private float progress;
    private int index;
    /**
     * Reused output buffer for PathMeasure.getPosTan, holding the x and y of a label's anchor
     * point.
     */
    private float[] position = new float[2];

    private int[] values;
    private int total;
    private Bitmap bitmap;
    private Canvas canvas;

    private Path path;
    private PathMeasure pathMeasure;
    private Paint paint;
    private float startAngle;
    private RectF bounds;
    private RectF innerBounds;

    /**
     * One color per value, which is why setValues accepts exactly five values.
     */
    private int[] colors = {Color.parseColor("#4ad453"), Color.parseColor("#00bfe6"), Color.parseColor("#c285ff")
            , Color.parseColor("#ff6666"), Color.parseColor("#ffaa00")};
    private ValueAnimator animator;

    public PercentageView(Context context) {
        super(context);
        init(context);
    }

    public PercentageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PercentageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        textSize = ViewUtils.dip2px(context, 10);
        radius = ViewUtils.dip2px(context, 80);
        strokeWidth = ViewUtils.dip2px(context, 32);

        pathMeasure = new PathMeasure();
        path = new Path();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        animator = ValueAnimator.ofFloat(new float[]{0, 360});
        animator.addUpdateListener(this);
        animator.setDuration(1000L);
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        if (animator.isRunning()) {
            // Cancelling first makes new data restart the sweep from 0.
            animator.cancel();
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing accumulates on the bitmap, so finished segments stay painted there and are not
        // drawn again.
        drawNextSegment();
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always requests the size set by setSize.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 设置view的宽高
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // The bounds form a square centred in the view. innerBounds is inset by half the stroke
        // width, so labels sit mid-ring. For example, a 400x400 view with radius 160 and stroke 64
        // gives bounds 40..360 and innerBounds 72..328 on both axes.
        bounds = new RectF(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);
        innerBounds = new RectF(width / 2 - radius + strokeWidth / 2, height / 2 - radius + strokeWidth / 2, width / 2 + radius - strokeWidth / 2, height / 2 + radius - strokeWidth / 2);
    }

    /**
     * 设置数据
     */
    public void setValues(int[] values, int total) {
        if (values.length != 5) return;
        // Identical data does not restart the animation.
        if (arraysEqual(this.values, values)) return;
        startAngle = 0;
        index = 0;
        this.total = total;
        this.values = Arrays.copyOf(values, values.length);
        progress = 0;
        // setSize must run first, because a bitmap needs a positive width and height.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        startAnimation();
    }

    /**
     * 绘制扇形
     */
    private void drawNextSegment() {
        while (index < values.length) {
            // A zero value is stepped over; a zero last value just draws an empty arc.
            if (values[index] == 0 && index < values.length - 1) index++;
            float step = 360f / total;
            float sweepAngle = step * values[index];
            paint.setColor(colors[index]);
            // Draws a pie slice up to the animated angle, capped at the segment's full sweep. The
            // white disc drawn next cuts out the centre, leaving a ring strokeWidth wide.
            canvas.drawArc(bounds, startAngle, Math.min(progress - startAngle, sweepAngle), true, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(width / 2, height / 2, radius - strokeWidth, paint);

            // For example, values {30, 20, 0, 0, 50} with total 100 give steps of 3.6 degrees, so
            // the first segment sweeps 108 degrees and is labelled 30%.
            int percentage = Math.round(values[index] / (float) total * 100);
            path.reset();
            paint.setColor(Color.WHITE);

            path.addArc(innerBounds, startAngle, sweepAngle);
            pathMeasure.setPath(path, false);
            float textWidth = paint.measureText(percentage + "%");
            // A label is drawn, centred on the arc's midpoint, only when the segment's arc is
            // longer than the text, so small or zero segments stay unlabelled.
            if (pathMeasure.getLength() > textWidth) {
                pathMeasure.getPosTan(pathMeasure.getLength() / 2f, position, null);
                canvas.drawText(percentage + "%", position[0] - textWidth / 2f, position[1] + textSize / 2, paint);
            }
            // Once the sweep passes a segment's end, the next segment starts where it ended;
            // otherwise drawing stops until the next frame.
            if (progress >= startAngle + sweepAngle) {
                index++;
                startAngle += sweepAngle;
            } else {
                break;
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * 检查两个int数组是否相同
     */
    private boolean arraysEqual(int[] values1, int[] values2) {
        if (values1 == null || values2 == null || values1.length != values2.length) {
            return false;
        }
        for (int i = 0; i < values1.length; i++) {
            if (values1[i] != values2[i]) {
                return false;
            }
        }
        return true;
    }
}
