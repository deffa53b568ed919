/*
 * Flips the activity's showMonthCheck box whenever the attached view is clicked, so tapping its
 * row toggles the box too.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.view.View;

class CheckToggleClickListener implements View.OnClickListener {
    final MCActivity activity;

    CheckToggleClickListener(MCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMonthCheck.setChecked(!activity.showMonthCheck.isChecked());
    }
}
