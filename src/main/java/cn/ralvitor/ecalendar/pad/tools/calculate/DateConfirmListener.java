/*
 * Copies the date chosen in the panel's shared picker dialog into the converted date, redraws its
 * text and closes the dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.calculate;

import android.view.View;

class DateConfirmListener implements View.OnClickListener {
    final CalculatePanel owner;

    DateConfirmListener(CalculatePanel calculatePanel) {
        owner = calculatePanel;
    }

    @Override
    public void onClick(View v) {
        // The picker's int leapMonth becomes true only when it equals 1.
        owner.mYinyangDate
                .setDate(owner.mDatePickerDialog.year, owner.mDatePickerDialog.month, owner.mDatePickerDialog.day, owner.mDatePickerDialog.isSolar, owner.mDatePickerDialog.leapMonth == 1);
        owner.mYinyangStartText.setText(owner.mYinyangDate.getDisplayText());
        owner.mDatePickerDialog.cancel();
    }
}
