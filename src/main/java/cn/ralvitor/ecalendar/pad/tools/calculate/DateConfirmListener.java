package cn.ralvitor.ecalendar.pad.tools.calculate;

import android.view.View;

/**
 * Copies the shared dialog's choice into the conversion date. The dialog's leap value of 1 becomes
 * true.
 */
class DateConfirmListener implements View.OnClickListener {
    final CalculatePanel owner;

    DateConfirmListener(CalculatePanel calculatePanel) {
        owner = calculatePanel;
    }

    @Override
    public void onClick(View v) {
        owner.yinyangDate
                .setDate(owner.dialog.year, owner.dialog.month, owner.dialog.day, owner.dialog.lunar, owner.dialog.leap == 1);
        owner.yinyangStartText.setText(owner.yinyangDate.getDisplayText());
        owner.dialog.cancel();
    }
}
