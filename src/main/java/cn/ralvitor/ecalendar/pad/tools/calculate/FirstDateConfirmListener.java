/*
 * Stores the picked date as the interval's start, redraws its text and closes the shared picker
 * dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.calculate;

import android.view.View;

class FirstDateConfirmListener implements View.OnClickListener {
    final CalculatePanel owner;

    FirstDateConfirmListener(CalculatePanel calculatePanel) {
        owner = calculatePanel;
    }

    @Override
    public void onClick(View v) {
        owner.mIntervalStart
                .setDate(owner.mDatePickerDialog.year, owner.mDatePickerDialog.month, owner.mDatePickerDialog.day, owner.mDatePickerDialog.isSolar, owner.mDatePickerDialog.leapMonth == 1);
        owner.mIntervalStartText.setText(owner.mIntervalStart.getDisplayText());
        owner.mDatePickerDialog.cancel();
        // The result is recomputed only after an interval query has been made, so picking a date
        // before then only updates the text.
        if (owner.mIntervalQueried) {
            owner.showIntervalResult(owner.mIntervalStart, owner.mIntervalEnd);
        }
    }

}
