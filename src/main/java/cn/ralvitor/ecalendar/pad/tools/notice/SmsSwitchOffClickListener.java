/*
 * Click handler that turns the SMS switch off by unchecking smsCheckBox. A checked-change listener
 * fires only if the box was checked.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;

class SmsSwitchOffClickListener implements View.OnClickListener {
    final BirthdaySmsActivity smsActivity;

    SmsSwitchOffClickListener(BirthdaySmsActivity activity) {
        this.smsActivity=activity;
    }

    @Override
    public void onClick(View v) {
        smsActivity.smsCheckBox.setChecked(false);
    }

}
