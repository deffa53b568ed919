/*
 * Refreshes the editor's time label on every wheel move, so the shown time follows the wheels as
 * they turn; which wheel moved and its values are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;

/**
 * 滚轮变化监听
 */
class AlarmWheelListener implements OnWheelChangedListener {

    final AlarmSettingView editor;

    AlarmWheelListener(AlarmSettingView editor) {
        this.editor = editor;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        editor.updateTimeText();
    }
}
