/*
 * Handles a change on the date picker's month wheel. It rebuilds the day wheel for the new month's
 * length and moves the selected day back to day 1 when that day no longer fits. Solar months use
 * numeric labels from 1 to the month's length. Lunar months use the 29-day or 30-day label arrays,
 * with lastDayCount remembering the previous month's length.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.pad.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;

class MonthWheelListener implements OnWheelChangedListener {
    final DatePickerDialog dialog;

    MonthWheelListener(DatePickerDialog datePickerDialog) {
        dialog = datePickerDialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel positions are zero-based and months are one-based, so position 0 is month 1.
        dialog.month = newValue + 1;
        if (dialog.isSolar) {
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, dialog.daysInMonth(dialog.isSolar, dialog.year, dialog.month), "%02d"));
            // 选中的日期超出当月天数时，重置为1日
            if (dialog.dayWheel.getCurrentItem() == 30 && dialog.daysInMonth(dialog.isSolar, dialog.year, dialog.month) < 31) {
                dialog.dayWheel.setCurrentItem(0);
            }
            // The year tests use the Gregorian rule (divisible by 4 and not by 100, or by 400).
            // With leapMonth false in a leap year, February with a day position above 28 (day 30
            // or 31) resets. With leapMonth true, only position 29 and above (day 31) resets.
            if (!dialog.leapMonth) {
                if ((dialog.year % 4 == 0 && dialog.year % 100 != 0 || dialog.year % 400 == 0)
                        && dialog.dayWheel.getCurrentItem() > 28 && dialog.monthWheel.getCurrentItem() == 1) {
                    dialog.dayWheel.setCurrentItem(0);
                }
            } else if ((dialog.year % 4 == 0 && dialog.year % 100 != 0 || dialog.year % 400 == 0)
                    && dialog.dayWheel.getCurrentItem() > 29 && dialog.monthWheel.getCurrentItem() == 1) {
                dialog.dayWheel.setCurrentItem(0);
            }
            // A February in a non-leap year resets any day position above 27, that is day 29
            // onwards. Example: 2100 is divisible by 100 but not by 400, so its February 29 resets
            // to day 1.
            if (dialog.monthWheel.getCurrentItem() == 1 && (dialog.year % 4 != 0 || dialog.year % 100 == 0)
                    && dialog.year % 400 != 0 && dialog.dayWheel.getCurrentItem() > 27) {
                dialog.dayWheel.setCurrentItem(0);
            }
            // The leap-month flag is cleared after each solar month change, so the looser February
            // check above applies only once.
            dialog.leapMonth = false;
        } else {
            if (dialog.daysInMonth(dialog.isSolar, dialog.year, dialog.month) == 30) {
                dialog.dayWheel.setAdapter(new ArrayWheelAdapter<>(dialog.lunarDays30, 4));
            } else {
                dialog.dayWheel.setAdapter(new ArrayWheelAdapter<>(dialog.lunarDays29, 4));
            }
            // Moving from a 30-day lunar month to a 29-day one while day 30 (position 29) is
            // selected resets the day to the first.
            if (dialog.dayWheel.getCurrentItem() == 29 && dialog.daysInMonth(dialog.isSolar, dialog.year, dialog.month) == 29
                    && dialog.lastDayCount == 30) {
                dialog.dayWheel.setCurrentItem(0);
            }
            // Stored so that the next month or year change can tell whether the previous month had
            // 30 days.
            dialog.lastDayCount = dialog.daysInMonth(dialog.isSolar, dialog.year, dialog.month);
        }
        dialog.monthWheel.setCyclic(true);
        dialog.dayWheel.setCyclic(true);
        dialog.refreshDisplay();
    }
}
