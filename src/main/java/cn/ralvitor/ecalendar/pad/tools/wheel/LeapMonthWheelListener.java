/*
 * Stores the leap wheel's selection in the lunar picker as newValue minus one, so index 0 becomes
 * -1 and index 1 becomes 0; it does not call refresh.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

class LeapMonthWheelListener implements OnWheelChangedListener {
    final LunarDatePickerDialog lunarPicker;

    LeapMonthWheelListener(LunarDatePickerDialog lunarPicker) {
        this.lunarPicker = lunarPicker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        lunarPicker.leap = newValue - 1;
    }
}
