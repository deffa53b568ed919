/*
 * Copies the day wheel's selection into the lunar picker's day, one-based so index 0 is day 1,
 * then calls refresh so the dialog redraws with it.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

class LunarDayWheelListener implements OnWheelChangedListener {
    final LunarDatePickerDialog lunarPicker;

    LunarDayWheelListener(LunarDatePickerDialog lunarPicker) {
        this.lunarPicker = lunarPicker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        lunarPicker.day = 1 + newValue;
        lunarPicker.refresh();
    }

}
