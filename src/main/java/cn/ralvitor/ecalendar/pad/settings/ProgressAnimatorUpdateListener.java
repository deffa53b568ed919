/*
 * Writes each animated value into syncRateText as a percentage, so 57 becomes "57%". The Integer
 * cast requires an animator that yields Integer values.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.animation.ValueAnimator;

class ProgressAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final UserInfoSettingsActivity activity;

    ProgressAnimatorUpdateListener(UserInfoSettingsActivity userInfoSettingsActivity) {
        activity = userInfoSettingsActivity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        activity.syncRateText.setText(((Integer) valueAnimator.getAnimatedValue()).intValue() + "%");
    }
}
