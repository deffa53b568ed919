/*
 * Keeps the head view's terra image visible through the rising animation from
 * WaterAnimationRunnable. The runnable hides the image before starting, this listener makes it
 * visible at the start, and it stays visible at the end.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {

    final WaterAnimationRunnable owner;

    ShowAnimationListener(WaterAnimationRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.owner.terraImage.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.owner.terraImage.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

}
