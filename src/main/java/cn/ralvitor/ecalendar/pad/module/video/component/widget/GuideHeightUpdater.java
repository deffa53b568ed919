/*
 * Listener that drives the height of the GuideLayout's center view from an animated float. On each
 * frame it sets the height to the negated value plus smallOffset, then reassigns the layout params
 * so the new height takes effect.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class GuideHeightUpdater implements ValueAnimator.AnimatorUpdateListener {
    final GuideLayout guideLayout;

    GuideHeightUpdater(GuideLayout guideLayout) {
        this.guideLayout = guideLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires the animator to produce Float values, as a float animator does; any
        // other value type throws ClassCastException here.
        float value = (float) valueAnimator.getAnimatedValue();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideLayout.centerView.getLayoutParams();
        // The minus applies before the int cast, so the height is the negated value truncated,
        // plus the offset: value -40.6 with smallOffset 10 gives 40 + 10 = 50.
        layoutParams.height = (int) -value + guideLayout.smallOffset;
        guideLayout.centerView.setLayoutParams(layoutParams);
    }
}
