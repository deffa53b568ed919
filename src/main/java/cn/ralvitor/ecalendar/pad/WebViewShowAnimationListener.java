/*
 * Tracks the bottom bar's show animation on WebViewActivity. At the start the bar is made visible
 * and scrolling is disabled. At the end scrolling is re-enabled, and a "view" statistics event may
 * be reported with the activity's log JSON.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.View;
import android.view.animation.Animation;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;

/**
 * Animation listener for showing the bottom bar
 */
class WebViewShowAnimationListener implements Animation.AnimationListener {
    final WebViewActivity activity;

    WebViewShowAnimationListener(WebViewActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.scrollDisabled = false;
        // The report needs both a non-negative nid (-1 or lower means none) and readAllVisible to
        // be true.
        if (activity.nid > -1 && activity.readAllVisible) {
            StatisticsUtils.report("view", -22L, 26, 0, "", activity.logJson.toString());
        }
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {
        this.activity.scrollDisabled = true;
        // The bar must be visible before the animation runs, or its slide-in would not be drawn.
        activity.bottomArea.setVisibility(View.VISIBLE);
    }

}
