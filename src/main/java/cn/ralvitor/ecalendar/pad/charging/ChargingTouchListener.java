/*
 * On every touch event of any kind, hides the setting tip and resets the lock panel, returning
 * false so the view still receives the event.
 */
package cn.ralvitor.ecalendar.pad.charging;

import android.view.MotionEvent;
import android.view.View;

class ChargingTouchListener implements View.OnTouchListener {
    final ChargingActivity activity;

    ChargingTouchListener(ChargingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideSettingTip();
        activity.lockPanel.reset();
        return false;
    }
}
