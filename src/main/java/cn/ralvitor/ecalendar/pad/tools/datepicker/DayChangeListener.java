/*
 * Day wheel listener that stores the selected day in the shared DatePickerView field, then calls
 * the picker's notifyDateChanged.
 */
package cn.ralvitor.ecalendar.pad.tools.datepicker;

import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;

class DayChangeListener implements OnWheelChangedListener {

    final DatePickerView picker;

    DayChangeListener(DatePickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel index is zero-based, so index 0 stores day 1.
        picker.day = newValue + 1;
        picker.notifyDateChanged();
    }
}
