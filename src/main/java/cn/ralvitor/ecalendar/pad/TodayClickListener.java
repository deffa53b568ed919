/*
 * Resets the fragment's selected date to its stored today date, switches to screen 4, closes the
 * date picker and logs todayClick. pickerCanceled is set first, as the confirm button does.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;

// Today button of the date picker dialog
class TodayClickListener implements View.OnClickListener {
    final ECalendarFragment fragment;

    TodayClickListener(ECalendarFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.pickerCanceled = true;
        fragment.selectedYear = fragment.todayYear;
        fragment.selectedMonth = fragment.todayMonth;
        fragment.selectedDate = fragment.todayDate;
        fragment.switchScreen(4);
        fragment.datePickerDialog.cancel();
        AnalyticsTracker.trackEvent(fragment.activity, "datepicker", "todayClick");
    }
}
