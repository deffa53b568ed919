package cn.ralvitor.ecalendar.pad.tools.datepicker;

import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;

/**
 * A new "remind ahead" choice is reported like a date change.
 */
class AdvanceChangeListener implements OnWheelChangedListener {
    final DatePickerView picker;

    AdvanceChangeListener(DatePickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        picker.notifyDateChanged();
    }
}
