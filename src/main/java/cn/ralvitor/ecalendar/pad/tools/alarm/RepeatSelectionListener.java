/*
 * Copies each RepeatModePicker change into the owning RepeatAlarmDialog's repeatType and
 * customRepeat, which submit later encodes. It also toggles the holiday row, which is shown for
 * every type except 0 and 3.
 */
package cn.ralvitor.ecalendar.pad.tools.alarm;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.notebook.RepeatModePicker;

/**
 * 设置重复回调
 */
class RepeatSelectionListener implements RepeatModePicker.OnRepeatChangeListener {

    final RepeatAlarmDialog dialog;

    RepeatSelectionListener(RepeatAlarmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRepeatChanged(int type, int value) {
        dialog.repeatType = type;
        dialog.customRepeat = value;
        // Submit never sends a holiday flag for types 0 and 3, so the row is hidden for them.
        if (type != 0 && type != 3) {
            dialog.holidayLayout.setVisibility(View.VISIBLE);
        } else {
            dialog.holidayLayout.setVisibility(View.INVISIBLE);
        }
    }
}
