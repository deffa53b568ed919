/*
 * Closes the activity through its exitActivity method when the attached view is clicked.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final MCActivity activity;

    FinishClickListener(MCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }
}
