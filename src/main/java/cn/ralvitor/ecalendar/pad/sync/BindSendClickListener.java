package cn.ralvitor.ecalendar.pad.sync;

import android.view.View;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;

/**
 * Resends the bind with confirm 1 and changeFlag 0, so a success requests a code and publishes
 * BindPhoneEvent. The password is trimmed before doTheEncrypt.
 */
class BindSendClickListener implements View.OnClickListener {

    final BindingPhoneSecondActivity activity;

    BindSendClickListener(BindingPhoneSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.bindPhone(activity.phone, EcalendarLib.getInstance().doTheEncrypt(activity.pwdEdit
                .getText().toString()
                .trim(), 1), activity.verifyCode, activity.action, 1,0);
    }
}
