/*
 * Chains guide animations: when one ends, this listener advances the layout's shared animIndex and
 * asks it to start the next queued animation.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget.guide;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

    final GuideMaskLayout guideLayout;

    AnimationEndListener(GuideMaskLayout guideLayout) {
        this.guideLayout = guideLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The increment must come before the call, or playNextAnimation would restart the
        // animation that just ended.
        guideLayout.animIndex ++;
        guideLayout.playNextAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
