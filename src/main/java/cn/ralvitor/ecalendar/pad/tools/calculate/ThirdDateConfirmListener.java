/*
 * Stores the date chosen in the shared picker as the countdown date, shows its text and closes the
 * dialog. No result is recomputed here.
 */
package cn.ralvitor.ecalendar.pad.tools.calculate;

import android.view.View;

class ThirdDateConfirmListener implements View.OnClickListener {
    final CalculatePanel owner;

    ThirdDateConfirmListener(CalculatePanel calculatePanel) {
        owner = calculatePanel;
    }

    @Override
    public void onClick(View v) {
        owner.mCountdownDate
                .setDate(owner.mDatePickerDialog.year, owner.mDatePickerDialog.month, owner.mDatePickerDialog.day, owner.mDatePickerDialog.isSolar, owner.mDatePickerDialog.leapMonth == 1);
        owner.mCountdownStartText.setText(owner.mCountdownDate.getDisplayText());
        owner.mDatePickerDialog.cancel();
    }
}
