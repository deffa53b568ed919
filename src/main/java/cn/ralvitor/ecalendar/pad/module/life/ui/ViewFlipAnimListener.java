package cn.ralvitor.ecalendar.pad.module.life.ui;

import android.view.animation.Animation;

/**
 * Ends a flip in the fragment and preloads the new page's neighbours; start and repeat do nothing.
 */
class ViewFlipAnimListener implements Animation.AnimationListener {
    final BeautifulPicFragment fragment;

    ViewFlipAnimListener(BeautifulPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is cleared before the neighbours of the new page are preloaded.
        this.fragment.mIsAnimating = false;
        this.fragment.preloadAdjacentImages();
    }
}
