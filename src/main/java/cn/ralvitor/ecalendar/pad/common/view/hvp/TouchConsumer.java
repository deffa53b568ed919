/*
 * Returning true marks each event as handled, so the view's own touch handling never receives it.
 */
package cn.ralvitor.ecalendar.pad.common.view.hvp;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch event
class TouchConsumer implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
