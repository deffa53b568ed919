/*
 * Animation callback that hides the activity's right navigation scroll when the animation ends.
 * The start and repeat callbacks do nothing, so the view stays visible while the animation plays.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.annotation.TargetApi;
import android.view.View;
import android.view.animation.Animation;

class HideOnEndListener implements Animation.AnimationListener {
    final AlmanacModernChineseActivity activity;

    HideOnEndListener(AlmanacModernChineseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @TargetApi(11)
    @Override
    public void onAnimationEnd(Animation animation) {
        activity.rightNavScroll.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        /* no-op */
    }
}
