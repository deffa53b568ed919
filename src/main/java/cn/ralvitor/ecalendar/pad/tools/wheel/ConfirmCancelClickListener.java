/*
 * Click handler that cancels the LunarDatePickerDialog passed to its constructor whenever its view
 * is clicked.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

import android.view.View;

class ConfirmCancelClickListener implements View.OnClickListener {
    final LunarDatePickerDialog dialog;

    ConfirmCancelClickListener(LunarDatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
