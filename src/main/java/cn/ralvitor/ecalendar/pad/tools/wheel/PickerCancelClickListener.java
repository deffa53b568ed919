/*
 * Click handler that cancels the LunarDatePickerDialog it holds on every click of its view.
 */
package cn.ralvitor.ecalendar.pad.tools.wheel;

import android.view.View;

class PickerCancelClickListener implements View.OnClickListener {
    final LunarDatePickerDialog dialog;

    PickerCancelClickListener(LunarDatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
