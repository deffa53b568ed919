/*
 * Handles a change on the date picker's year wheel. It rebuilds the month and day wheels for the
 * new year in either solar or lunar mode and moves the selected day back to day 1 when the old
 * choice may no longer exist. Lunar mode uses lastDayCount in the same way as the month wheel.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;

class YearWheelListener implements OnWheelChangedListener {
    final DatePickerDialog dialog;

    YearWheelListener(DatePickerDialog datePickerDialog) {
        dialog = datePickerDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel position is an offset from DatePickerDialog.startYear; position 0 is startYear
        // itself.
        dialog.year = newValue + DatePickerDialog.startYear;
        if (dialog.isSolar) {
            dialog.monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
            dialog.monthWheel.setCyclic(true);
            // The day count uses the month already stored in the dialog, so only the year has
            // changed.
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, dialog.daysInMonth(dialog.isSolar, dialog.year, dialog.month), "%02d"));
            dialog.dayWheel.setCyclic(true);
            int min1 = dialog.year - 1;
            int plus1 = dialog.year + 1;
            // 相邻年份为闰年且选中2月29日时，重置为1日
            if ((min1 % 4 == 0 && min1 % 100 != 0 || min1 % 400 == 0 || plus1 % 4 == 0 && plus1 % 100 != 0 || plus1 % 400 == 0)
                    && dialog.monthWheel.getCurrentItem() == 1 && dialog.dayWheel.getCurrentItem() == 28) {
                dialog.dayWheel.setCurrentItem(0);
            }
        } else {
            dialog.monthWheel.setAdapter(new ArrayWheelAdapter<>(dialog.lunarMonths, 4));
            dialog.monthWheel.setCyclic(true);
            if (dialog.daysInMonth(dialog.isSolar, dialog.year, dialog.month) == 30) {
                dialog.dayWheel.setAdapter(new ArrayWheelAdapter<>(dialog.lunarDays30, 4));
            } else {
                dialog.dayWheel.setAdapter(new ArrayWheelAdapter<>(dialog.lunarDays29, 4));
            }
            dialog.dayWheel.setCyclic(true);
            // As with the month wheel, day 30 resets to day 1 when the same month has 29 days in
            // the new year but had 30 before.
            if (dialog.dayWheel.getCurrentItem() == 29 && dialog.daysInMonth(dialog.isSolar, dialog.year, dialog.month) == 29
                    && dialog.lastDayCount == 30) {
                dialog.dayWheel.setCurrentItem(0);
            }
            dialog.lastDayCount = dialog.daysInMonth(dialog.isSolar, dialog.year, dialog.month);
        }
        dialog.refreshDisplay();
    }
}
