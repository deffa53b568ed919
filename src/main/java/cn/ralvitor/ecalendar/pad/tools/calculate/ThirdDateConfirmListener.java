package cn.ralvitor.ecalendar.pad.tools.calculate;

import android.view.View;

/**
 * Copies the shared dialog's choice into the countdown date. No result is recomputed here.
 */
class ThirdDateConfirmListener implements View.OnClickListener {
    final CalculatePanel owner;

    ThirdDateConfirmListener(CalculatePanel calculatePanel) {
        owner = calculatePanel;
    }

    @Override
    public void onClick(View v) {
        owner.countdownDate
                .setDate(owner.dialog.year, owner.dialog.month, owner.dialog.day, owner.dialog.lunar, owner.dialog.leap == 1);
        owner.countdownStartText.setText(owner.countdownDate.getDisplayText());
        owner.dialog.cancel();
    }
}
