/*
 * Applies the date chosen in the fragment's date picker. A solar date is copied as is. A lunar
 * date is converted with CnNongLiManager and its year is checked with ViewUtils.isYearInRange. The
 * fragment then switches to screen 2 and the dialog closes.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

// Confirm button of the date picker dialog
class ConfirmClickListener implements View.OnClickListener {
    final ECalendarFragment fragment;

    ConfirmClickListener(ECalendarFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.pickerCanceled = true;
        if (fragment.datePickerDialog.isSolar) {
            fragment.selectedYear = fragment.datePickerDialog.year;
            fragment.selectedMonth = fragment.datePickerDialog.month;
            fragment.selectedDate = fragment.datePickerDialog.day;
            AnalyticsTracker.trackEvent(fragment.activity, "datepicker", "confirmGongliClick");
        } else {
            CnNongLiManager nongLiManager = new CnNongLiManager();
            // The returned array is read as year, month and day at indexes 0 to 2; a leapMonth of
            // 1 marks the lunar month as a leap month.
            long[] temps = nongLiManager.nongliToGongli(fragment.datePickerDialog.year, fragment.datePickerDialog.month, fragment.datePickerDialog.day, fragment.datePickerDialog.leapMonth == 1);
            // An out-of-range year shows a short toast and closes the dialog without changing the
            // selected date or switching screen. pickerCanceled has already been set to true by
            // then.
            if (!ViewUtils.isYearInRange((int) temps[0])) {
                Toast.makeText(fragment.activity, R.string.year_area, 0).show();
                fragment.datePickerDialog.cancel();
                return;
            }
            fragment.selectedYear = (int) temps[0];
            fragment.selectedMonth = (int) temps[1];
            fragment.selectedDate = (int) temps[2];
            AnalyticsTracker.trackEvent(fragment.activity, "datepicker", "confirmNongliClick");
        }
        fragment.switchScreen(2);
        fragment.datePickerDialog.cancel();
    }
}
