/*
 * Handles the date wheel's OK button. When the activity's isDatePassed check accepts the wheel's
 * year, month and day, the handler copies them into currentYear, currentMonth and currentDay,
 * refreshes dateText and closes the wheel. Otherwise it shows the mc_tips toast and leaves the
 * wheel open.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.content.Context;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class DateConfirmClickListener implements View.OnClickListener {
    final DatePickerClickListener datePickerClickListener;

    DateConfirmClickListener(DatePickerClickListener datePickerClickListener) {
        this.datePickerClickListener = datePickerClickListener;
    }

    @Override
    public void onClick(View v) {
        if (datePickerClickListener.activity.isDatePassed(datePickerClickListener.activity.numberWheel.year, datePickerClickListener.activity.numberWheel.month,
                datePickerClickListener.activity.numberWheel.day)) {
            datePickerClickListener.activity.currentYear = datePickerClickListener.activity.numberWheel.year;
            datePickerClickListener.activity.currentMonth = datePickerClickListener.activity.numberWheel.month;
            datePickerClickListener.activity.currentDay = datePickerClickListener.activity.numberWheel.day;
            // The text is the year, then the month and the day each passed through
            // formatTwoDigits, joined by hyphens.
            datePickerClickListener.activity.dateText.setText(datePickerClickListener.activity.currentYear + "-"
                    + ViewUtils.formatTwoDigits(datePickerClickListener.activity.currentMonth) + "-" + ViewUtils.formatTwoDigits(datePickerClickListener.activity.currentDay));
            // The wheel closes only on acceptance, so a rejected date can be corrected without
            // reopening the picker.
            datePickerClickListener.activity.numberWheel.cancel();
        } else {
            ViewUtils.showToast((Context) datePickerClickListener.activity.activity, R.string.mc_tips);
        }
    }
}
