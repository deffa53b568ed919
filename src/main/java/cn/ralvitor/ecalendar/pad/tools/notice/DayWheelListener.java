/*
 * Moves the date picker's day to the wheel's new position: wheel positions are zero-based, so
 * position 0 is day 1, and the display is refreshed after each change.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;

class DayWheelListener implements OnWheelChangedListener {
    final DatePickerDialog dialog;

    DayWheelListener(DatePickerDialog datePickerDialog) {
        dialog = datePickerDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dialog.day = newValue + 1;
        dialog.refreshDisplay();
    }
}
