/*
 * Keeps the picker's day in step with the day wheel and redraws after each change.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

class DayWheelListener implements OnWheelChangedListener {
    final DatePickerDialog picker;

    DayWheelListener(DatePickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel indices are zero-based while days start at 1, so index 14 gives day 15.
        picker.day = 1 + newValue;
        picker.refresh();
    }

}
