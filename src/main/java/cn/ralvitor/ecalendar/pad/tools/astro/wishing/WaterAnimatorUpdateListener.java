/*
 * Animator update hook for the praise water view: each frame it copies the animated fraction into
 * the view's progress field and invalidates the view, so the next draw reflects that stage.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;

class WaterAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WishPraiseWaterView waterView;

    WaterAnimatorUpdateListener(WishPraiseWaterView waterView1) {
        this.waterView = waterView1;
    }

    @Override
    @TargetApi(12)
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        // getAnimatedFraction already has the interpolator applied, so progress follows the
        // animation's easing rather than raw elapsed time.
        this.waterView.progress = valueanimator.getAnimatedFraction();
        this.waterView.invalidate();
    }
}
