package cn.ralvitor.ecalendar.pad.common;

import android.view.animation.Animation;

/**
 * Animation listener that tells the scroll view its scroll has stopped once an animation ends;
 * start and repeat events are ignored.
 */
class ScrollEndListener implements Animation.AnimationListener {
    final MyHorizontalScrollView scrollView;

    ScrollEndListener(MyHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        scrollView.onScrollStopped();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
