/*
 * Handles a month-wheel change in DatePickerDialog. With isSolar set, it stores the one-based
 * month, rebuilds a numeric day list, moves days that no longer exist back to the first and clears
 * skipDayReset. Otherwise it asks LunarMonthUtil which month and leap flag the wheel index means
 * for the year, swaps in the 29- or 30-day array and remembers that length. In both cases refresh
 * redraws the dialog last.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.datepicker.LunarMonthUtil;

class MonthWheelListener implements OnWheelChangedListener {
    final DatePickerDialog picker;

    MonthWheelListener(DatePickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // When isSolar is set, months are plain numbers 1 to 12 and leap is always 0.
        if (picker.isSolar) { // 公历模式
            picker.month = 1 + newValue;
            picker.leapMonth = 0;
            // The day adapter is swapped before the checks below so that they compare indices
            // against the new month.
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, ViewUtils.getDaysInMonth(picker.isSolar, picker.year, picker.month, 0), "%02d日"));

            // Index 30 means the 31st, e.g. moving from month 1 to month 6 resets it to the 1st
            // when getDaysInMonth gives fewer than 31.
            if (picker.dayWheel.getCurrentItem() == 30 && ViewUtils.getDaysInMonth(picker.isSolar, picker.year, picker.month, 0) < 31) {
                picker.dayWheel.setCurrentItem(0);
            }

            // In a leap year's February the limit depends on skipDayReset: normally index 29 (the
            // 30th) or above resets, but while the flag is set only index 30 or above does.
            if (!picker.skipDayReset) {
                if ((picker.year % 4 == 0 && picker.year % 100 != 0 || picker.year % 400 == 0) && picker.dayWheel.getCurrentItem() > 28 && picker.monthWheel.getCurrentItem() == 1) {
                    picker.dayWheel.setCurrentItem(0);
                }
            } else {
                if ((picker.year % 4 == 0 && picker.year % 100 != 0 || picker.year % 400 == 0) && picker.dayWheel.getCurrentItem() > 29 && picker.monthWheel.getCurrentItem() == 1) {
                    picker.dayWheel.setCurrentItem(0);
                }
            }

            // Non-leap February: indices above 27 (the 29th on) fall back, e.g. 2023 fails the
            // divisible-by-4 test, and 2100 is divisible by 100 but not by 400.
            if (picker.monthWheel.getCurrentItem() == 1 && (picker.year % 4 != 0 || picker.year % 100 == 0)) {
                if (picker.year % 400 != 0 && picker.dayWheel.getCurrentItem() > 27) {
                    picker.dayWheel.setCurrentItem(0);
                }
            }
            // The flag only eases a single month change.
            picker.skipDayReset = false;
        } else { // 农历模式
            // The wheel index alone is not the month: LunarMonthUtil maps it, together with the
            // year, to a month number at [0] and a leap flag at [1].
            int[] currentMonthAndLeap = LunarMonthUtil.getLunarMonthAndLeap(picker.year, newValue);
            picker.month = currentMonthAndLeap[0];
            picker.leapMonth = currentMonthAndLeap[1];
            // A month of 30 days uses thirtyDays, and any other length uses twentyNineDays.
            picker.dayWheel.setAdapter(new ArrayWheelAdapter<String>(ViewUtils.getDaysInMonth(picker.isSolar, picker.year, picker.month, picker.leapMonth) == 30 ? picker.thirtyDays : picker.twentyNineDays));
            // The 30th (index 29) resets only when moving from a 30-day month to a 29-day one,
            // which previousDaysInMonth tracks.
            if (picker.dayWheel.getCurrentItem() == 29 && ViewUtils.getDaysInMonth(picker.isSolar, picker.year, picker.month, picker.leapMonth) == 29 && picker.previousDaysInMonth == 30) {
                picker.dayWheel.setCurrentItem(0);
            }
            picker.previousDaysInMonth = ViewUtils.getDaysInMonth(picker.isSolar, picker.year, picker.month, picker.leapMonth);
        }
        picker.refresh();
    }

}
