/*
 * Animation listener that hides the scroll view's first page once an animation ends; start and
 * repeat events are ignored.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.view.View;
import android.view.animation.Animation;

class HideRightListener implements Animation.AnimationListener {
    final MyHorizontalScrollView scrollView;

    HideRightListener(MyHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the page's layout space while it is hidden.
        scrollView.firstPage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
