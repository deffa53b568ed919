package cn.ralvitor.ecalendar.pad.tools.calculate;

import android.view.View;

/**
 * Copies the shared dialog's choice into the interval end date.
 */
class SecondDateConfirmListener implements View.OnClickListener {
    final CalculatePanel owner;

    SecondDateConfirmListener(CalculatePanel calculatePanel) {
        owner = calculatePanel;
    }

    @Override
    public void onClick(View v) {
        owner.intervalEnd
                .setDate(owner.dialog.year, owner.dialog.month, owner.dialog.day, owner.dialog.lunar, owner.dialog.leap == 1);
        owner.intervalEndText.setText(owner.intervalEnd.getDisplayText());
        owner.dialog.cancel();
        // The result is recomputed only if it is already on screen.
        if (owner.intervalShown) {
            owner.showIntervalResult(owner.intervalStart, owner.intervalEnd);
        }
    }
}
