/*
 * Runs when a progress animation toward the captured value ends, and stores that value as
 * lastProgress. A value of 100 or more stops sync progress; a value equal to syncProgress clears
 * isProgressAnimating; otherwise a new animation toward syncProgress starts. Example: a run to 40
 * ends while syncProgress is 70, so an animation toward 70 starts.
 */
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
        activity.lastProgress = value;
        if (activity.lastProgress >= 100) {
            activity.stopSyncProgress(true);
        } else if (activity.lastProgress == activity.syncProgress) {
            activity.isProgressAnimating = false;
        } else {
            activity.animateSyncProgress(activity.syncProgress);
        }
    }
}
