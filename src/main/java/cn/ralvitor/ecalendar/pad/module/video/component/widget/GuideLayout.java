package cn.ralvitor.ecalendar.pad.module.video.component.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * First-play guide of the video feed: a point slides upwards again and again, and the center
 * view grows behind it as its trail, hinting at the swipe to the next video.
 */
public class GuideLayout extends RelativeLayout {
    View centerView;
    /** Height of the trail while the point rests at its start. */
    int smallOffset;
    private View pointView;
    private ObjectAnimator animator;

    public GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        smallOffset = ViewUtils.dip2px(context, 10.0F);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        centerView = findViewById(R.id.guide_center_view);
        pointView = findViewById(R.id.guide_point_view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ObjectAnimator.ofFloat(pointView, "translationY", 0F,
                -ViewUtils.dip2px(getContext(), 120.0F));
        animator.setDuration(1200L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new GuideHeightUpdater(this));
        post(new GuideAnimatorStarter(this, animator));
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
