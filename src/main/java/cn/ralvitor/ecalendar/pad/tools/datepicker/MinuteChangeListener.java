package cn.ralvitor.ecalendar.pad.tools.datepicker;

import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;

class MinuteChangeListener implements OnWheelChangedListener {

    final TimePickerView timePicker;

    MinuteChangeListener(TimePickerView timePicker) {
        this.timePicker = timePicker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        timePicker.minute = newValue;
        if (timePicker.listener != null) {
            // In 12-hour mode, hour may hold a 12-hour value. Under the PM label, values from 12 up
            // are used as they are, others get 12 added, and a sum of 24 becomes 0.
            int hour = timePicker.hour;
            if (!timePicker.is24Hour) {
                // 下午时换算为24小时制
                if (timePicker.pmLabel.equals(timePicker.hourWheel.getLeftLabel())) {
                    if (timePicker.hour >= 12) {
                    } else {
                        hour = timePicker.hour + 12;
                    }
                    if (hour >= 24) {
                        hour = 0;
                    }
                }
            }
            timePicker.listener.onTimeChanged(hour, timePicker.minute);
        }
    }
}
