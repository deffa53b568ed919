/*
 * A wheel listener that leaves all state as it is on every change; SnoozeDialog attaches it and
 * reads the selection only on submit.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;

/**
 * 空的滚轮变化监听
 */
class SnoozeWheelIgnoreListener implements OnWheelChangedListener {

    final SnoozeDialog snoozeDialog;

    SnoozeWheelIgnoreListener(SnoozeDialog dialog){
        this.snoozeDialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }
}
