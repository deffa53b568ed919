/*
 * Opens a number dialog over the activity's periodNames, marked against periodText. The choice
 * goes to a PeriodSelectListener that updates the activity.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.view.View;

class PeriodClickListener implements View.OnClickListener {
    final MCActivity activity;

    PeriodClickListener(MCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogHelper = new ChooseNumberDialog(activity.activity, activity.periodNames, activity.periodText);
        // Runs before show so that the list opens scrolled to the current value.
        activity.dialogHelper.selectCurrent();
        activity.dialogHelper.setItemSelectListener(new PeriodSelectListener(this));
        activity.dialogHelper.show();
    }
}
