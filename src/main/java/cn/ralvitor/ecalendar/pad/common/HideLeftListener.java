/*
 * Animation listener that hides the scroll view's second page once an animation ends; start and
 * repeat events are ignored.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.view.View;
import android.view.animation.Animation;

class HideLeftListener implements Animation.AnimationListener {
    final MyHorizontalScrollView scrollView;

    HideLeftListener(MyHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the page's layout space while it is hidden.
        scrollView.secondPage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
