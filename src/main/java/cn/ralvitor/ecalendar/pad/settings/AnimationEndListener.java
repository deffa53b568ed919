/*
 * Chains animations on the user-info screen: each time the watched animation ends, the activity's
 * refreshAnimation is started. Start and repeat events are ignored.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final UserInfoSettingsActivity activity;

    AnimationEndListener(UserInfoSettingsActivity userInfoSettingsActivity) {
        activity = userInfoSettingsActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.refreshAnimation.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
