/*
 * Links the unlock slide view to the charging activity. As the panel slides up, six overlay views
 * fade in proportion to the slide distance, and once the panel is fully opened the activity exits.
 */
package cn.ralvitor.ecalendar.pad.charging;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.remind.UnLockView;

class UnlockSlideListener extends UnLockView.ScrollListenerAdapter {
    final ChargingActivity activity;

    UnlockSlideListener(ChargingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollPositionChanged(int y) {
        // Fade the overlay views out as the panel is slid up.
        float alpha = 1.0F - (float) y / (float) AppConfig.screenHeight;
        activity.setViewAlpha(activity.dailyRemindView, alpha);
        activity.setViewAlpha(activity.translucentView, alpha);
        activity.setViewAlpha(activity.pagerIndicator, alpha);
        activity.setViewAlpha(activity.slideUpView, alpha);
        activity.setViewAlpha(activity.settingView, alpha);
        activity.setViewAlpha(activity.bottomGradientView, alpha);
    }

    @Override
    public void onFullyOpened() {
        activity.exitActivity();
    }
}
