/*
 * Month wheel listener for DatePickerView. It stores the chosen month and leap flag and rebuilds
 * the day wheel for that month's length. When the old day position no longer fits, it moves the
 * day back to the first entry, then calls notifyDateChanged. Gregorian months come straight from
 * the index; lunar months go through the picker's getMonthAndLeap.
 */
package cn.ralvitor.ecalendar.pad.tools.datepicker;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;

class MonthChangeListener implements OnWheelChangedListener {

    final DatePickerView picker;

    MonthChangeListener(DatePickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (picker.isGregorian) {
            picker.month = newValue + 1;
            picker.leapMonthFlag = 0;
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, ViewUtils.getDaysInMonth(picker.isGregorian, picker.year, picker.month, picker.leapMonthFlag), "%02d"));
            // Index 30 is day 31; landing on a shorter month, e.g. April, resets the day to 1.
            if (picker.dayWheel.getCurrentItem() == 30 && ViewUtils.getDaysInMonth(picker.isGregorian, picker.year, picker.month, picker.leapMonthFlag) < 31) {
                picker.dayWheel.setCurrentItem(0);
            }
            // The year test is the Gregorian leap rule. After the first change, leap-year February
            // resets day indices above 28 (days 30 and 31); on the first change it resets only
            // indices above 29.
            if (!picker.firstMonthChange) {
                if (((picker.year % 4 == 0 && picker.year % 100 != 0) || (picker.year % 400 == 0)) && picker.dayWheel.getCurrentItem() > 28) {
                    if (picker.monthWheel.getCurrentItem() == 1) {
                        picker.dayWheel.setCurrentItem(0);
                    }
                }
            } else {
                if (((picker.year % 4 == 0 && picker.year % 100 != 0) || (picker.year % 400 == 0)) && picker.dayWheel.getCurrentItem() > 29) {
                    if (picker.monthWheel.getCurrentItem() == 1) {
                        picker.dayWheel.setCurrentItem(0);
                    }
                }
            }
            // Common-year February, e.g. 2023, resets day indices above 27, that is days 29 to 31.
            if (picker.monthWheel.getCurrentItem() == 1 && (picker.year % 4 != 0 || picker.year % 100 == 0) && picker.year % 400 != 0 && picker.dayWheel.getCurrentItem() > 27) {
                picker.dayWheel.setCurrentItem(0);
            }
            picker.firstMonthChange = false;
        } else {
            int[] monthAndLeap = picker.getMonthAndLeap(picker.year, newValue);
            picker.month = monthAndLeap[0];
            picker.leapMonthFlag = monthAndLeap[1];
            // Lunar months have 29 or 30 days, so the adapter chooses between the picker's two
            // prebuilt day arrays.
            picker.dayWheel.setAdapter(new ArrayWheelAdapter<>(ViewUtils.getDaysInMonth(picker.isGregorian, picker.year, picker.month, picker.leapMonthFlag) == 30 ? picker.thirtyDays : picker.twentyNineDays, 4));
            // Day 30 (index 29) resets to day 1 only when moving from a 30-day month to a 29-day
            // one. lastMonthDays remembers the length for the next change.
            if (picker.dayWheel.getCurrentItem() == 29 && ViewUtils.getDaysInMonth(picker.isGregorian, picker.year, picker.month, picker.leapMonthFlag) == 29 && picker.lastMonthDays == 30) {
                picker.dayWheel.setCurrentItem(0);
            }
            picker.lastMonthDays = ViewUtils.getDaysInMonth(picker.isGregorian, picker.year, picker.month, picker.leapMonthFlag);
        }
        picker.notifyDateChanged();
    }
}
