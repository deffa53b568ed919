/*
 * Tracks the bottom bar's hide animation on WebViewActivity. Scrolling is disabled from its start
 * until its end, and the end also removes the bar with GONE.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.View;
import android.view.animation.Animation;

/**
* Animation listener for hiding the bottom bar
*/
class WebViewHideAnimationListener  implements Animation.AnimationListener {
    final WebViewActivity activity;
    WebViewHideAnimationListener(WebViewActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.bottomArea.setVisibility(View.GONE);
        // Scrolling is re-enabled only after the bar is gone, so the layout has settled before
        // scrolling resumes.
        activity.scrollDisabled = false;
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {
        activity.scrollDisabled = true;
    }
}
