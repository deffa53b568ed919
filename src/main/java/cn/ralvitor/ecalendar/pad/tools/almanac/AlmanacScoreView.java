/*
 * Draws a ring whose filled arc shows a score out of 100, and animates the arc from the old score
 * to a new one. setScore clamps the value and starts a chain of handler ticks. Each tick advances
 * a decelerating progress fraction and redraws the view. onDraw then blends previousScore into
 * score using that fraction.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.ralvitor.ecalendar.pad.manager.MessageHandlerCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.WeakHandler;
import cn.ralvitor.padcalendar.R;

/**
 * 每日运势分数 View
 */
public class AlmanacScoreView extends View implements MessageHandlerCallback {
    
    private int                    score;
    
    /**
     * Score shown before the latest change; the arc starts from this value at progress 0.
     */
    private int                    previousScore;
    
    private final int              maxScore       = 100;
    
    private Paint                  paint;
    
    private int                    strokeWidth;
    
    private RectF                  arcRect        = new RectF();
    
    /**
     * Milliseconds of animation already played, stepped by 50 on each tick.
     */
    private int                    elapsed;
    
    private final int              duration       = 800;
    
    private DecelerateInterpolator interpolator;
    
    /**
     * Fraction from 0 to 1 that onDraw uses to blend previousScore into score.
     */
    private float                  progress;
    
    private WeakHandler            animHandler    = new WeakHandler(this);
    
    public AlmanacScoreView(Context context) {
        super(context);
        initView();
    }
    
    public AlmanacScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    private void initView() {
        strokeWidth = ViewUtils.dip2px(getContext(), 6);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(getResources().getColor(R.color.color_e04d31_10));
        paint.setStrokeCap(Paint.Cap.ROUND);
        interpolator = new DecelerateInterpolator();
    }
    
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Each tick adds 50 of the 800 duration, so one animation is 16 ticks. Ticks are
                // sent 50 ms apart and stop once elapsed reaches duration.
                if (elapsed < duration) {
                    elapsed += 50;
                    progress = interpolator.getInterpolation(1.0f * elapsed / duration);
                    invalidate();
                    animHandler.sendEmptyMessageDelayed(100, 50);
                }
                break;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getResources().getColor(R.color.color_e04d31_10));
        // The radius is inset by half the stroke width, so the whole stroke of the background ring
        // stays inside the view.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                getWidth() / 2 - strokeWidth / 2, paint);
        
        paint.setColor(getResources().getColor(R.color.color_e04d31));
        arcRect.left = strokeWidth / 2;
        arcRect.top = strokeWidth / 2;
        arcRect.right = getWidth() - strokeWidth / 2;
        arcRect.bottom = getHeight() - strokeWidth / 2;
        
        // The sweep starts at -90 degrees, the top of the circle, and runs clockwise. For example,
        // previousScore 0, score 75 and progress 1 give 75 / 100 * 360 = 270 degrees.
        canvas.drawArc(arcRect, -90,
                (previousScore + (score - previousScore) * progress) * 1.0f / maxScore * 360,
                false, paint);
    }
    
    public void setScore(int score) {
        if (this.score != score) {
            previousScore = this.score;
            this.score = score;
            // Out-of-range input is clamped into 0 to 100; for example, 120 is stored as 100.
            if (this.score < 0) {
                this.score = 0;
            }
            if (this.score > maxScore) {
                this.score = maxScore;
            }
            elapsed = 0;
            // Pending ticks are removed first so only one tick chain runs. A new score then
            // restarts the animation instead of speeding it up.
            animHandler.removeMessages(100);
            animHandler.sendEmptyMessage(100);
        }
    }
    
}
