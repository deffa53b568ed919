/*
 * Handles a year-wheel change in LunarDatePickerDialog. It stores BASE_YEAR plus the wheel index,
 * rebuilds the month and day adapters for the current mode, pulls the day back to the first when
 * it no longer exists, and redraws.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

class LunarYearWheelListener implements OnWheelChangedListener {
    final LunarDatePickerDialog lunarPicker;

    LunarYearWheelListener(LunarDatePickerDialog lunarPicker) {
        this.lunarPicker = lunarPicker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        lunarPicker.year = LunarDatePickerDialog.BASE_YEAR + newValue;
        if (lunarPicker.isLunar) { // 公历模式
            // Both adapters are rebuilt so that getDaysInMonth is asked again with the new year.
            lunarPicker.monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d月"));
            lunarPicker.dayWheel.setAdapter(new NumericWheelAdapter(1, lunarPicker.getDaysInMonth(lunarPicker.isLunar, lunarPicker.year, lunarPicker.month), "%02d日"));

            // 如果涉及闰年2月
            if (!(lunarPicker.year % 4 == 0 && lunarPicker.year % 100 != 0 || lunarPicker.year % 400 == 0)) {
                // February 29th (month index 1, day index 28) falls back to the 1st whenever
                // the selected year is not a leap year.
                if (lunarPicker.monthWheel.getCurrentItem() == 1 && lunarPicker.dayWheel.getCurrentItem() == 28) {
                    lunarPicker.dayWheel.setCurrentItem(0);
                }
            }
        } else { // 农历模式
            // Outside isLunar mode, the month wheel shows the picker's lunarMonths names and the
            // day wheel a 29- or 30-entry array.
            lunarPicker.monthWheel.setAdapter(new ArrayWheelAdapter(lunarPicker.lunarMonths));
            lunarPicker.dayWheel.setAdapter(new ArrayWheelAdapter(lunarPicker.getDaysInMonth(lunarPicker.isLunar, lunarPicker.year, lunarPicker.month) == 30 ? lunarPicker.thirtyDays : lunarPicker.twentyNineDays));
            // This is the same shrink check as in LunarMonthWheelListener: the 30th (index 29)
            // survives only while the month still has 30 days.
            if (lunarPicker.dayWheel.getCurrentItem() == 29 && lunarPicker.getDaysInMonth(lunarPicker.isLunar, lunarPicker.year, lunarPicker.month) == 29 && lunarPicker.previousDaysInMonth == 30) {
                lunarPicker.dayWheel.setCurrentItem(0);
            }
            // Stored for the next comparison by either this listener or the month listener.
            lunarPicker.previousDaysInMonth = lunarPicker.getDaysInMonth(lunarPicker.isLunar, lunarPicker.year, lunarPicker.month);
        }
        lunarPicker.refresh();
    }

}
