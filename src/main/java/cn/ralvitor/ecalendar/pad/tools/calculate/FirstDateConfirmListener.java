package cn.ralvitor.ecalendar.pad.tools.calculate;

import android.view.View;

/**
 * Copies the shared dialog's choice into the interval start date.
 */
class FirstDateConfirmListener implements View.OnClickListener {
    final CalculatePanel owner;

    FirstDateConfirmListener(CalculatePanel calculatePanel) {
        owner = calculatePanel;
    }

    @Override
    public void onClick(View v) {
        owner.intervalStart
                .setDate(owner.dialog.year, owner.dialog.month, owner.dialog.day, owner.dialog.lunar, owner.dialog.leap == 1);
        owner.intervalStartText.setText(owner.intervalStart.getDisplayText());
        owner.dialog.cancel();
        // The result is recomputed only if it is already on screen.
        if (owner.intervalShown) {
            owner.showIntervalResult(owner.intervalStart, owner.intervalEnd);
        }
    }

}
