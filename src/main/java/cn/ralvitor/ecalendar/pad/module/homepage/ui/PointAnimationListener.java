/*
 * Animation listener for the homepage fragment that hides mPointCCVImg once the animation ends;
 * INVISIBLE keeps the view's layout space, so nearby views do not shift. Start and repeat do
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.view.View;
import android.view.animation.Animation;

class PointAnimationListener implements Animation.AnimationListener {
    final HomepageFragment fragment;

    PointAnimationListener(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.mPointCCVImg.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
