/*
 * Switches LunarDatePickerDialog between its two modes on click. Each direction flips isLunar,
 * resets the wheels and converts the picker's year, month and day through lunarManager. It then
 * rebuilds the month and day adapters and moves all three wheels to the converted date. Adapters
 * are set before setCurrentItem so that the target indices exist in the new lists.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

import android.view.View;

class LunarToggleClickListener implements View.OnClickListener {
    final LunarDatePickerDialog lunarPicker;

    LunarToggleClickListener(LunarDatePickerDialog lunarPicker) {
        this.lunarPicker = lunarPicker;
    }

    @Override
    public void onClick(View v) {
        if (lunarPicker.isLunar) {
            lunarPicker.isLunar = false;
            lunarPicker.resetWheels();
            // Leaving the isLunar mode, the date goes through calGongliToNongli, whose result
            // holds year, month and day at indices 0, 1 and 2.
            long[] gongliResult = lunarPicker.lunarManager.calGongliToNongli(lunarPicker.year, lunarPicker.month, lunarPicker.day);
            lunarPicker.year = (int) gongliResult[0];
            lunarPicker.month = (int) gongliResult[1];
            lunarPicker.day = (int) gongliResult[2];
            // The year wheel index is the offset from BASE_YEAR, so BASE_YEAR + 5 selects index 5.
            lunarPicker.yearWheel.setCurrentItem(lunarPicker.year - LunarDatePickerDialog.BASE_YEAR);
            lunarPicker.monthWheel.setAdapter(new ArrayWheelAdapter(lunarPicker.lunarMonths));
            int daysInMonth = lunarPicker.getDaysInMonth(lunarPicker.isLunar, lunarPicker.year, lunarPicker.month);
            // The day list follows the converted month: 30 entries when getDaysInMonth returns 30,
            // otherwise 29.
            lunarPicker.dayWheel.setAdapter(new ArrayWheelAdapter(daysInMonth == 30 ? lunarPicker.thirtyDays : lunarPicker.twentyNineDays));
            // The month and day wheels are zero-based, hence the minus one.
            lunarPicker.monthWheel.setCurrentItem(lunarPicker.month - (1));
            lunarPicker.dayWheel.setCurrentItem(lunarPicker.day - 1);
        } else {
            // Set before the wheels move; LunarMonthWheelListener clears it on the next month
            // change.
            lunarPicker.skipDayReset = true;
            lunarPicker.isLunar = true;
            lunarPicker.resetWheels();
            // The last argument is false; the result is read as year, month and day in the same
            // way as above.
            long[] nongliResult = lunarPicker.lunarManager.nongliToGongli(lunarPicker.year, lunarPicker.month, lunarPicker.day, false);
            lunarPicker.year = (int) nongliResult[0];
            lunarPicker.month = (int) nongliResult[1];
            lunarPicker.day = (int) nongliResult[2];
            lunarPicker.yearWheel.setCurrentItem(lunarPicker.year - LunarDatePickerDialog.BASE_YEAR);
            // Numeric lists here: months 1 to 12 shown like 01月, and days 1 to the month's length
            // shown like 05日.
            lunarPicker.monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d月"));
            int daysInMonth = lunarPicker.getDaysInMonth(lunarPicker.isLunar, lunarPicker.year, lunarPicker.month);
            lunarPicker.dayWheel.setAdapter(new NumericWheelAdapter(1, daysInMonth, "%02d日"));
            lunarPicker.monthWheel.setCurrentItem(lunarPicker.month - 1);
            lunarPicker.dayWheel.setCurrentItem(lunarPicker.day - 1);
        }
    }
}
