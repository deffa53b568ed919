/*
 * Touch listener that claims every touch event, so its view consumes all touches it receives.
 */
package cn.ralvitor.ecalendar.pad.common.view.headerviewpager;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
    
}
