/*
 * Shows the head view's level image while WaterAnimationRunnable's falling animation plays and
 * hides it when the animation ends. The runnable sets the image GONE before starting, so without
 * this listener it would never appear.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final WaterAnimationRunnable owner;

    HideAnimationListener(WaterAnimationRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.owner.levelImage.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.owner.levelImage.setVisibility(android.view.View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

}
