/*
 * Animates a TextView's number from a start value to an end value over a duration with a
 * ValueAnimator. setRange switches to integer mode; otherwise float mode runs, and its final text
 * uses the "##0.00" format created in onFinishInflate. start() cancels a running animation before
 * starting a new one, and with animOnce set it writes the end value directly once animCount is at
 * least 1. If building the animator throws, the state is reset and the end listener fires at once.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.common.MLog;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView {
    static final int[] sizeTable = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};
    private boolean animOnce;
    int animCount;
    private long duration = 1500L;
    private float endValue;
    DecimalFormat decimalFormat;
    OnEndListener mEndListener = null;
    /**
     * 1 picks the integer animator and plain integer text; any other value, including the default
     * 2, picks the float animator.
     */
    private int mode = 2;
    /**
     * 1 while an animation started by start() is running, 0 otherwise; isRunning reads it.
     */
    int state = 0;
    private float startValue;
    private ValueAnimator mAnimator;

    public interface OnEndListener {
        void onEnd();
    }

    private void startIntAnimation() {
        try {
            // Both ends are truncated to int, so a range of 0 to 99 animates through whole values.
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{(int) this.startValue, (int) this.endValue});
            animator.setDuration(this.duration);
            animator.addUpdateListener(new RiseNumberUpdateListener(this));
            this.mAnimator = animator;
            animator.start();
        } catch (Exception e) {
            this.state = 0;
            if (this.mEndListener != null) {
                this.mEndListener.onEnd();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.decimalFormat = new DecimalFormat("##0.00");
    }

    public void setAnimOnce(boolean isAnimOnce) {
        this.animOnce = isAnimOnce;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnEndListener(OnEndListener listener) {
        this.mEndListener = listener;
    }

    private void startFloatAnimation() {
        try {
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{this.startValue, this.endValue});
            animator.setDuration(this.duration);
            animator.addUpdateListener(new RiseNumberFormatListener(this));
            this.mAnimator = animator;
            animator.start();
        } catch (Exception e) {
            this.state = 0;
            if (this.mEndListener != null) {
                this.mEndListener.onEnd();
            }
        }
    }

    public boolean isRunning() {
        return this.state == 1;
    }

    public void start() {
        // For example, in integer mode with end 42 the text becomes "42"; in float mode an end of
        // 3.5 becomes "3.50".
        if (this.animOnce && this.animCount >= 1) {
            MLog.d("Current set anim once, times is [" + this.animCount + "]");
            if (this.mode == 1) {
                setText(String.valueOf((int) this.endValue));
            } else {
            	setText(this.decimalFormat.format(Float.parseFloat(String.valueOf(this.endValue))));
            }
            return;
        } else if (isRunning()) {
            clearAnimation();
            if (this.mAnimator != null) {
                this.mAnimator.cancel();
            }
            this.state = 0;
        }
        if (!isRunning()) {
            this.state = 1;
            // The start value is a float, so even in integer mode the first text reads like "10.0"
            // until the first update.
            setText(this.startValue + "");
            if (this.mode == 1) {
                startIntAnimation();
            } else {
                startFloatAnimation();
            }
        }
    }

    /**
     * Sets mode 1, so a later start() animates whole numbers.
     */
    public void setRange(int startValue, int endValue) {
        this.endValue = (float) endValue;
        this.startValue = (float) startValue;
        this.mode = 1;
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context) {
        super(context);
    }
}
