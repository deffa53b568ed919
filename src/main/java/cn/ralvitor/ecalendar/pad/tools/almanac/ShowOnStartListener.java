/*
 * Animation callback that is the counterpart of HideOnEndListener. It makes the right navigation
 * scroll visible as soon as the animation starts, so the entering motion can be seen; end and
 * repeat do nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.annotation.TargetApi;
import android.view.View;
import android.view.animation.Animation;

class ShowOnStartListener implements Animation.AnimationListener {
    final AlmanacModernChineseActivity activity;

    ShowOnStartListener(AlmanacModernChineseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.rightNavScroll.setVisibility(View.VISIBLE);
    }

    @TargetApi(11)
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        /* no-op */
    }
}
