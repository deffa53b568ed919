/*
 * Click handler that cancels its DatePickerDialog on every click; the clicked view is ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DatePickerDialog dialog;

    CancelClickListener(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
