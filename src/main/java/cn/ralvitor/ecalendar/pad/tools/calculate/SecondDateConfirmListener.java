/*
 * Stores the picked date as the interval's end, redraws its text and closes the shared picker
 * dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.calculate;

import android.view.View;

class SecondDateConfirmListener implements View.OnClickListener {
    final CalculatePanel owner;

    SecondDateConfirmListener(CalculatePanel calculatePanel) {
        owner = calculatePanel;
    }

    @Override
    public void onClick(View v) {
        owner.mIntervalEnd
                .setDate(owner.mDatePickerDialog.year, owner.mDatePickerDialog.month, owner.mDatePickerDialog.day, owner.mDatePickerDialog.isSolar, owner.mDatePickerDialog.leapMonth == 1);
        owner.mIntervalEndText.setText(owner.mIntervalEnd.getDisplayText());
        owner.mDatePickerDialog.cancel();
        // Both stored dates are passed, so the result stays current whichever end changed.
        if (owner.mIntervalQueried) {
            owner.showIntervalResult(owner.mIntervalStart, owner.mIntervalEnd);
        }
    }
}
