/*
 * Flips the activity's advanceCheck box on any click of the bound view, then shows
 * advanceItemLayout while the box is checked and hides it with GONE otherwise.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.view.View;

class CheckToggleListener implements View.OnClickListener {
    final MCActivity activity;

    CheckToggleListener(MCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.advanceCheck.setChecked(!activity.advanceCheck.isChecked());
        // The test reads the state after the flip, so the layout always follows the new checkbox
        // value.
        if (activity.advanceCheck.isChecked()) {
            activity.advanceItemLayout.setVisibility(View.VISIBLE);
        } else {
            activity.advanceItemLayout.setVisibility(View.GONE);
        }
    }
}
