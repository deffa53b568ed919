/*
 * Lifecycle listener for the praise water animation. Each repeat calls initPaths to rebuild the
 * view's paths for the next cycle. The end hides the view with GONE, which is 8. Start and cancel
 * do nothing themselves.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.animation.Animator;

class WaterAnimatorListener implements Animator.AnimatorListener {
    final WishPraiseWaterView waterView;

    WaterAnimatorListener(WishPraiseWaterView waterView1) {
        this.waterView = waterView1;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A cancelled Animator also calls onAnimationEnd, so a cancel hides the view as well.
        this.waterView.setVisibility(8);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        this.waterView.initPaths();
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
