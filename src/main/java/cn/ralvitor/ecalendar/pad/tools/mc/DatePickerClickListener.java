/*
 * Opens a date wheel preset to the activity's current date. OK is wired to
 * DateConfirmClickListener and Cancel has no listener.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.view.View;

import cn.ralvitor.ecalendar.pad.tools.wheel.DatePickerDialog;
import cn.ralvitor.padcalendar.R;

class DatePickerClickListener implements View.OnClickListener {
    final MCActivity activity;

    DatePickerClickListener(MCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps are ignored while a wheel is already on screen, so only one picker exists
        // at a time.
        if (activity.numberWheel != null && activity.numberWheel.isShowing()) {
            return;
        }
        // The new dialog replaces numberWheel, which DateConfirmClickListener later reads and
        // closes.
        activity.numberWheel = new DatePickerDialog(activity.activity, true, activity.currentYear, activity.currentMonth, activity.currentDay, 0);
        activity.numberWheel.setupViews();
        activity.numberWheel.setPositiveButton(activity.activity.getString(R.string.btn_ok), new DateConfirmClickListener(this));
        activity.numberWheel.setNegativeButton(activity.activity.getString(R.string.btn_cancel), null);
        activity.numberWheel.show();
    }
}
