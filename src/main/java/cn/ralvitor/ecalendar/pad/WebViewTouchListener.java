/*
 * Shows or hides the activity's bottom bar from finger drags while readAllVisible is true and
 * pageFinished is false. It returns false, so the touch is never consumed. Each move event (action
 * 2) is compared with the previous event's position, which is kept in pendingRetryCount and
 * pendingRequestCode.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class WebViewTouchListener implements View.OnTouchListener {
    final WebViewActivity activity;

    WebViewTouchListener(WebViewActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!this.activity.pageFinished && this.activity.readAllVisible) {
            if (event.getAction() == 2) {
                int curX = (int) event.getX();
                int curY = (int) event.getY();
                // Only a mainly vertical move beyond the touch slop toggles the bottom bar
                if (Math.abs(curX - this.activity.pendingRetryCount) <= Math.abs(curY - this.activity.pendingRequestCode) && Math.abs(curY - this.activity.pendingRequestCode) >= ViewConfiguration.get(this.activity).getScaledTouchSlop()) {
                    // A move down the screen (y growing) calls toggleBottomBar(true); a move up
                    // calls it with false.
                    if (curY > this.activity.pendingRequestCode) {
                        this.activity.toggleBottomBar(true);
                    } else {
                        this.activity.toggleBottomBar(false);
                    }
                }
            }
            // Stored for every event, including the first down, so the first move is measured from
            // the touch-down point.
            this.activity.pendingRetryCount = (int) event.getX();
            this.activity.pendingRequestCode = (int) event.getY();
        }
        return false;
    }
}
