/*
 * Forwards the end of an animation to the given MyHorizontalScrollView by calling its
 * onScrollStopped; start and repeat events are ignored, so only completion reaches the view.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.view.animation.Animation;

class ScrollAnimationListener implements Animation.AnimationListener {
    final MyHorizontalScrollView scrollView;

    ScrollAnimationListener(MyHorizontalScrollView myHorizontalScrollView) {
        this.scrollView = myHorizontalScrollView;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        this.scrollView.onScrollStopped();
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}
