/*
 * A touch listener that never consumes events.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.MotionEvent;
import android.view.View;

class QuickAddTouchListener implements View.OnTouchListener {

    private final BirthdayQuickAddActivity activity;

    QuickAddTouchListener(BirthdayQuickAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the view's own handling and to any other listeners.
        return false;
    }
}
