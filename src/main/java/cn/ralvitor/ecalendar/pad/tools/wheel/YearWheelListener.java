/*
 * Handles a year-wheel change in DatePickerDialog. It sets year to BASE_YEAR plus the index,
 * rebuilds the month and day adapters for the mode, moves selections that no longer exist back to
 * the start, and redraws. With isSolar set, months run 1 to 12 with no leap month. Otherwise month
 * names come from LunarMonthUtil, and leapMonthCount records whether the year has 12 or 13 month
 * entries, which the next year change reads.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.datepicker.LunarMonthUtil;

class YearWheelListener implements OnWheelChangedListener {
    final DatePickerDialog picker;

    YearWheelListener(DatePickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        picker.year = DatePickerDialog.BASE_YEAR + newValue;
        if (picker.isSolar) { // 公历模式
            picker.leapMonth = 0;
            // Solar years always have 12 month entries, so the leap state is cleared.
            picker.leapMonthCount = 12;
            picker.monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d月"));
            // getDaysInMonth is given the new year, so the day count for the same month can differ
            // from before.
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, ViewUtils.getDaysInMonth(picker.isSolar, picker.year, picker.month, 0), "%02d日"));

            // 如果涉及闰年2月
            if (((picker.year - 1) % 4 == 0 && (picker.year - 1) % 100 != 0) || (picker.year - 1) % 400 == 0 ||
                    (picker.year + 1) % 4 == 0 && (picker.year + 1) % 100 != 0 || (picker.year + 1) % 400 == 0) {
                // The test above passes when the year before or after the new one is a leap year,
                // e.g. 2023 or 2025 next to 2024; then February's 29th (index 28) falls back to
                // the 1st.
                if (picker.monthWheel.getCurrentItem() == 1 && picker.dayWheel.getCurrentItem() == 28) {
                    picker.dayWheel.setCurrentItem(0);
                }
            }
        } else { // 农历模式
            picker.monthWheel.setAdapter(new ArrayWheelAdapter<String>(LunarMonthUtil.getLunarMonthNames(picker.year)));
            // A leapMonth result outside 1 to 12 is treated as no leap month in the new year.
            int leapMonth = picker.lunarManager.leapMonth(picker.year);
            // If the old year had 13 entries and the last one (index 12) was selected, a year
            // without a leap month has no index 12, so the month goes back to the first.
            if (!(leapMonth > 0 && leapMonth <= 12) && picker.monthWheel.getCurrentItem() == 12 && picker.leapMonthCount == 13) {
                picker.monthWheel.setCurrentItem(0);
            }
            picker.dayWheel.setAdapter(new ArrayWheelAdapter<String>(ViewUtils.getDaysInMonth(picker.isSolar, picker.year, picker.month, picker.leapMonth) == 30 ? picker.thirtyDays : picker.twentyNineDays));
            // This is the same 30-to-29 shrink check as in MonthWheelListener.
            if (picker.dayWheel.getCurrentItem() == 29 && ViewUtils.getDaysInMonth(picker.isSolar, picker.year, picker.month, picker.leapMonth) == 29 && picker.previousDaysInMonth == 30) {
                picker.dayWheel.setCurrentItem(0);
            }
            picker.previousDaysInMonth = ViewUtils.getDaysInMonth(picker.isSolar, picker.year, picker.month, picker.leapMonth);
            // Updated only after the check above, so that check saw the previous year's count.
            picker.leapMonthCount = 12;
            if (leapMonth > 0 && leapMonth <= 12) {
                picker.leapMonthCount = 13;
            }
        }
        picker.refresh();
    }

}
