/*
 * Touch listener that consumes every touch event by returning true, so the view it is attached to
 * swallows all touches.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    final FortuneDrawView panel;

    TouchBlockListener(FortuneDrawView parent) {
        panel = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
