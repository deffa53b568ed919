/*
 * Year wheel listener for DatePickerView. It sets the year from the index and startYear and
 * rebuilds the month and day wheels for the calendar in use. It resets positions that no longer
 * exist in the new year, then calls notifyDateChanged.
 */
package cn.ralvitor.ecalendar.pad.tools.datepicker;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;

class YearChangeListener implements OnWheelChangedListener {

    final DatePickerView picker;

    YearChangeListener(DatePickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Index 0 is startYear, so index 5 gives startYear plus 5.
        picker.year = newValue + DatePickerView.startYear;
        if (picker.isGregorian) {
            picker.leapMonthFlag = 0;
            picker.monthCount = 12;
            picker.monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            picker.monthWheel.setCyclic(true);
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, ViewUtils.getDaysInMonth(picker.isGregorian, picker.year, picker.month, 0), "%02d"));
            int before = picker.year - 1;
            int after = picker.year + 1;
            // When either neighbouring year is a Gregorian leap year and February 29 (month index
            // 1, day index 28) is selected, the day resets to 1.
            if(((before % 4 == 0 && before % 100 != 0) || (before % 400 == 0)
                    || ((after % 4 == 0 && after % 100 != 0) || (after % 400 == 0)))
                    && picker.monthWheel.getCurrentItem() == 1 && picker.dayWheel.getCurrentItem()==28){
                picker.dayWheel.setCurrentItem(0);
            }
        } else {
            picker.monthWheel.setAdapter(new ArrayWheelAdapter<>(picker.getMonthArr(picker.year), 4));
            int i = picker.nongLiManager.leapMonth(picker.year);
            // Index 12 exists only in a 13-entry lunar list. monthCount still holds the previous
            // year's count here, since it is updated below.
            if ((i <= 0 || i > 12) && picker.monthWheel.getCurrentItem() == 12 && picker.monthCount == 13) {
                picker.monthWheel.setCurrentItem(0);
            }
            picker.dayWheel.setAdapter(new ArrayWheelAdapter<>(ViewUtils.getDaysInMonth(picker.isGregorian, picker.year, picker.month, picker.leapMonthFlag) == 30 ? picker.thirtyDays : picker.twentyNineDays, 4));
            picker.dayWheel.setCyclic(true);
            // Same day-30 reset as in MonthChangeListener: it applies only when moving from a
            // 30-day month to a 29-day one.
            if (picker.dayWheel.getCurrentItem() == 29 && ViewUtils.getDaysInMonth(picker.isGregorian, picker.year, picker.month, picker.leapMonthFlag) == 29 && picker.lastMonthDays == 30) {
                picker.dayWheel.setCurrentItem(0);
            }
            picker.lastMonthDays = ViewUtils.getDaysInMonth(picker.isGregorian, picker.year, picker.month, picker.leapMonthFlag);
            picker.monthCount = 12;
            // Thirteen months are counted only when the leap month is valid, shown and not
            // ignored.
            if (!picker.ignoreLeapMonth && picker.showLeapMonth && i > 0 && i <= 12) {
                picker.monthCount = 13;
            }
        }
        picker.notifyDateChanged();
    }
}
