/*
 * Hour wheel listener for TimePickerView. It turns the selected index into a 24-hour value stored
 * in the picker's hour field, using the hour wheel's AM or PM left label in 12-hour mode. It then
 * reports the hour and minute to the picker's listener when one is set.
 */
package cn.ralvitor.ecalendar.pad.tools.datepicker;

import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;

class HourChangeListener implements OnWheelChangedListener {

    final TimePickerView timePicker;

    HourChangeListener(TimePickerView timePicker) {
        this.timePicker = timePicker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The 24-hour wheel lists 0 to 23, so the index is the hour itself.
        if (timePicker.is24Hour) {
            timePicker.hour = newValue;
        } else {
            // The 12-hour wheel lists 1 to 12, so index 0 means 1.
            int hour = newValue + 1;
            if (timePicker.hourWheel.isLabelSwitched()) {
                if (timePicker.amLabel.equals(timePicker.hourWheel.getLeftLabel())) {
                    // Under the AM label only 12 gives a sum of 24, so 12 AM is stored as 0.
                    if (hour + 12 == 24) {
                        timePicker.hour = 0;
                    } else {
                        timePicker.hour = hour;
                    }
                } else {
                    // Under the PM label 12 stays 12 (noon); other hours move up, e.g. index 2,
                    // hour 3, becomes 15.
                    if (hour == 12) {
                        timePicker.hour = hour;
                    } else {
                        timePicker.hour = hour + 12;
                    }
                }
            } else {
                if (timePicker.amLabel.equals(timePicker.hourWheel.getLeftLabel())) {
                    if (hour + 12 == 24) {
                        timePicker.hour = 0;
                    } else {
                        timePicker.hour = hour;
                    }
                } else {
                    if (hour == 12) {
                        timePicker.hour = hour;
                    } else {
                        timePicker.hour = hour + 12;
                    }
                }
            }
        }
        if (timePicker.listener != null) {
            // 时间监听
            timePicker.listener.onTimeChanged(timePicker.hour, timePicker.minute);
        }
    }
}
