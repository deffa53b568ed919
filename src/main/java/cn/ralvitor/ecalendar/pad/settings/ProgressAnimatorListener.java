package cn.ralvitor.ecalendar.pad.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ProgressAnimatorListener extends AnimatorListenerAdapter {
    final UserInfoSettingsActivity activity;
    final int value;

    ProgressAnimatorListener(UserInfoSettingsActivity userInfoSettingsActivity, int i) {
        activity = userInfoSettingsActivity;
        value = i;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        activity.currentProgress = value;
        if (activity.currentProgress >= 100) {
            activity.finishProgress(true);
        } else if (activity.currentProgress == activity.targetProgress) {
            activity.isAnimating = false;
        } else {
            activity.animateProgressTo(activity.targetProgress);
        }
    }
}
