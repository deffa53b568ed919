/*
 * Shows a guide layout whose arrow image moves up and down without end. The constructor inflates
 * the layout, builds the animator and hands it to a MainPageGuideAnimRunnable posted to this view.
 * Detaching cancels a started animator and records that, and reattaching restarts it only in that
 * case.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ralvitor.padcalendar.R;

public class MainPageGuideView extends FrameLayout {

    private ObjectAnimator mArrowAnimator;
    /**
     * True only between a detach that cancelled a running animator and the next attach, so the
     * first attach never starts the animator here.
     */
    private boolean mArrowCancelledOnDetach;


    public MainPageGuideView(Context context) {
        this(context, null);
    }

    public MainPageGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPageGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startArrowAnimation(context);
    }

    /**
     * Also inflates the view's whole content, so the constructor depends on it for the layout and
     * not just the animation.
     */
    private void startArrowAnimation(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View root = mInflater.inflate(R.layout.layout_main_page_guide_view, this, true);
        ImageView imageView = root.findViewById(R.id.img_arrow);
        // The travel distance is the common_len_10px dimension, converted to whole pixels for the
        // current density.
        int offsetPixels = context.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
        // Each leg lasts 500 ms, and REVERSE makes a full down-and-up cycle take 1 s. INFINITE
        // repeats until cancelled, which happens when the view is detached from its window.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_Y, 0, offsetPixels);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        mArrowAnimator = animator;
        post(new MainPageGuideAnimRunnable(this, animator));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mArrowCancelledOnDetach && mArrowAnimator != null) {
            mArrowCancelledOnDetach = false;
            mArrowAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only an animator that had started is cancelled and marked for restart.
        if (mArrowAnimator != null && mArrowAnimator.isStarted()) {
            mArrowAnimator.cancel();
            mArrowCancelledOnDetach = true;
        }
        super.onDetachedFromWindow();
    }
}
