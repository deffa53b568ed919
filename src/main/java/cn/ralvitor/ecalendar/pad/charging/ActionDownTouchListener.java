/*
 * Touch listener that, on the first finger-down of each gesture, hides the setting tip and resets
 * the charging lock panel.
 */
package cn.ralvitor.ecalendar.pad.charging;

import android.view.MotionEvent;
import android.view.View;

class ActionDownTouchListener implements View.OnTouchListener {
    final ChargingActivity activity;

    ActionDownTouchListener(ChargingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            activity.hideSettingTip();
            activity.lockPanel.reset();
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
