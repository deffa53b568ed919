/*
 * A loading row inflated from R.layout.loading_bottom_progress, holding a rotating clock image and
 * tip text. init loads one rotate animation, keeps it in rotateAnim and starts it at once, and
 * startAnim reuses that same object on every start. setLoadingState shows or hides the clock, and
 * a re-attach after a detach restarts the spin if the view is visible.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

public class LoadingViewBottom extends LinearLayout {
    private Animation rotateAnim;
    private ImageView loadingImage;
    private TextView tipText;
    private boolean detached = false;
    private LinearLayout rootLayout;

    /**
     * Passes null attributes, so this path behaves the same as inflating from XML with no
     * attributes.
     */
    public LoadingViewBottom(Context context) {
        super(context, null);
        init(context, null);
    }

    /**
     * Changes the inner rootLayout only; this view's own visibility, which onAttachedToWindow
     * checks, stays as it was.
     */
    public void setContentVisibility(int visible) {
        rootLayout.setVisibility(visible);
    }

    /**
     * Returns the rl_main child found under rootLayout, so callers can hide that part while the
     * rest of the row stays.
     */
    public View getControlVisiableVG() {
        return rootLayout.findViewById(R.id.rl_main);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restart the animation only when re-attached after a detach
        if (detached && getVisibility() == View.VISIBLE) {
            startAnim();
        }
        detached = false;
    }

    /**
     * Only records the detach; the animation object is kept and restarted on the next attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    /** Loading shows the turning clock; otherwise it is stopped and hidden, leaving the text. */
    public void setLoadingState(boolean loading) {
        if (loading) {
            loadingImage.setVisibility(View.VISIBLE);
            startAnim();
        } else {
            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.GONE);
        }
    }

    public void setBackground(int backgroundResource) {
        rootLayout.setBackgroundResource(backgroundResource);
    }

    public void setText(String text) {
        tipText.setText(text);
    }

    public void setTextColor(int color) {
        tipText.setTextColor(color);
    }

    /**
     * attrs is not read here; startAnim runs before addView, so the clock is already animating
     * when the row first appears.
     */
    private void init(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(context).inflate(R.layout.loading_bottom_progress, null);
        rootLayout = (LinearLayout) v.findViewById(R.id.dialog_view);
        loadingImage = ((ImageView) v.findViewById(R.id.iv_min));
        tipText = (TextView) v.findViewById(R.id.tipTextView);
        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.loading_clock_min);

        startAnim();
        addView(v, new LayoutParams(-1, -1));
    }

    public LoadingViewBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * setAnimation attaches the shared rotateAnim and start() resets its start time, so each call
     * restarts the spin from the beginning.
     */
    private void startAnim() {
        loadingImage.setAnimation(rotateAnim);
        rotateAnim.start();
    }
}
