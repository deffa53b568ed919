/*
 * Handles a month-wheel change in LunarDatePickerDialog. It stores the one-based month, rebuilds
 * the day wheel for that month's length, moves the day back to the first when the old day no
 * longer fits, and redraws. With isLunar set, days form a numeric 1-to-N list and the February
 * checks use the Gregorian leap-year rule; otherwise days come from the picker's 29- or 30-entry
 * arrays. It also clears the skipDayReset flag that LunarToggleClickListener sets.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

class LunarMonthWheelListener implements OnWheelChangedListener {
    final LunarDatePickerDialog lunarPicker;

    LunarMonthWheelListener(LunarDatePickerDialog lunarPicker) {
        this.lunarPicker = lunarPicker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        lunarPicker.month = 1 + newValue;
        if (lunarPicker.isLunar) {
            // The day adapter is replaced first so that the checks below compare the day index
            // against the new month's length.
            lunarPicker.dayWheel.setAdapter(new NumericWheelAdapter(1, lunarPicker.getDaysInMonth(lunarPicker.isLunar, lunarPicker.year, lunarPicker.month), "%02d日"));
            // Index 30 is the 31st; it resets when the new month has fewer than 31 days, e.g.
            // moving from month 1 with day 31 to month 4.
            if (lunarPicker.dayWheel.getCurrentItem() == 30 && lunarPicker.getDaysInMonth(lunarPicker.isLunar, lunarPicker.year, lunarPicker.month) < 31) {
                lunarPicker.dayWheel.setCurrentItem(0);
            }
            // skipDayReset comes from LunarToggleClickListener. While it is set, leap February
            // also keeps days up to the 29th only.
            if (!lunarPicker.skipDayReset) {
                // Example: in 2024 with month index 1, day index 29 (the 30th) goes back to index
                // 0.
                if ((lunarPicker.year % 4 == 0 && lunarPicker.year % 100 != 0 || lunarPicker.year % 400 == 0) && lunarPicker.dayWheel.getCurrentItem() > 28 && lunarPicker.monthWheel.getCurrentItem() == 1) {
                    lunarPicker.dayWheel.setCurrentItem(0);
                }
            } else {
                if ((lunarPicker.year % 4 == 0 && lunarPicker.year % 100 != 0 || lunarPicker.year % 400 == 0) && lunarPicker.dayWheel.getCurrentItem() > 28 && lunarPicker.monthWheel.getCurrentItem() == 1) {
                    lunarPicker.dayWheel.setCurrentItem(0);
                }
            }
            // Non-leap February keeps indices 0 to 27 only, so the 29th or later drops to the 1st;
            // 1900 counts as non-leap here because it is divisible by 100 but not by 400.
            if (lunarPicker.monthWheel.getCurrentItem() == 1 && (lunarPicker.year % 4 != 0 || lunarPicker.year % 100 == 0) && lunarPicker.year % 400 != 0 && lunarPicker.dayWheel.getCurrentItem() > 27) {
                lunarPicker.dayWheel.setCurrentItem(0);
            }

            // Cleared after one month change.
            lunarPicker.skipDayReset = false;
        } else {
            // The day wheel shows the 30-day array when getDaysInMonth returns 30, and the 29-day
            // array for any other result.
            lunarPicker.dayWheel.setAdapter(new ArrayWheelAdapter(lunarPicker.getDaysInMonth(lunarPicker.isLunar, lunarPicker.year, lunarPicker.month) == 30 ? lunarPicker.thirtyDays : lunarPicker.twentyNineDays));
            // Index 29 (the 30th) exists only in the 30-day list, so it drops to the 1st when
            // moving from a 30-day month to a 29-day one.
            if (lunarPicker.dayWheel.getCurrentItem() == 29 && lunarPicker.getDaysInMonth(lunarPicker.isLunar, lunarPicker.year, lunarPicker.month) == 29 && lunarPicker.previousDaysInMonth == 30) {
                lunarPicker.dayWheel.setCurrentItem(0);
            }
            // Remembered so that the next change can tell whether the month shrank from 30 to 29
            // days.
            lunarPicker.previousDaysInMonth = lunarPicker.getDaysInMonth(lunarPicker.isLunar, lunarPicker.year, lunarPicker.month);
        }
        // Redraws only after every wheel adjustment, so the dialog shows the final date.
        lunarPicker.refresh();
    }
}
