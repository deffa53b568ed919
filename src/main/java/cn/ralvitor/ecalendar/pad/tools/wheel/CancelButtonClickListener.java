/*
 * Click handler that cancels the DatePickerDialog given to its constructor whenever its view is
 * clicked.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

import android.view.View;

class CancelButtonClickListener implements View.OnClickListener {
    final DatePickerDialog dialog;

    CancelButtonClickListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
