/*
 * Forwards every touch on the cover area to the activity's pager, so drags outside the pager's own
 * bounds still page through covers. The pager's result decides whether the touch is consumed.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class CoverTouchListener implements View.OnTouchListener {
    final CoverStoryActivity activity;

    CoverTouchListener(CoverStoryActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        return activity.bannerPager.dispatchTouchEvent(motionEvent);
    }
}
