/*
 * Opens a number dialog over the activity's cycleNames, marked against cycleText. The choice goes
 * to a CycleSelectListener that updates the activity.
 */
package cn.ralvitor.ecalendar.pad.tools.mc;

import android.view.View;

class CycleClickListener implements View.OnClickListener {
    final MCActivity activity;

    CycleClickListener(MCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogHelper = new ChooseNumberDialog(activity.activity, activity.cycleNames, activity.cycleText);
        // Runs before show so that the list opens scrolled to the current value.
        activity.dialogHelper.selectCurrent();
        activity.dialogHelper.setItemSelectListener(new CycleSelectListener(this));
        activity.dialogHelper.show();
    }
}
