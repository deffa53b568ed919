/*
 * Tells the AlarmSettingView to redraw its time text whenever a wheel it is attached to changes;
 * the wheel and its old and new values are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;

/**
 * 滚轮变化监听
 */
class ReminderWheelListener implements OnWheelChangedListener {
    final AlarmSettingView dialog;

    ReminderWheelListener(AlarmSettingView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.updateTimeText();
    }
}
