package cn.ralvitor.ecalendar.pad.module.life.ui;

import android.view.animation.Animation;

/**
 * Finishes a flip animation in the fragment; the start and repeat callbacks do nothing.
 */
class ViewFlipAnimListener implements Animation.AnimationListener {
    final BeautifulPicFragment fragment;

    ViewFlipAnimListener(BeautifulPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // The flag is cleared before onFlipAnimationEnd runs, so that callback already sees no
        // flip in progress.
        this.fragment.isAnimating = false;
        this.fragment.onFlipAnimationEnd();
    }
}
