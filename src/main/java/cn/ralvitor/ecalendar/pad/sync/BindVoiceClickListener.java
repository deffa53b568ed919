/*
 * Click handler that re-runs bindPhone with the trimmed, encrypted password and confirm 1, passing
 * changeFlag 1 where BindSendClickListener passes 0.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.view.View;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;

class BindVoiceClickListener implements View.OnClickListener{

    final BindingPhoneSecondActivity activity;

    BindVoiceClickListener(BindingPhoneSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bindPhone(activity.phone, EcalendarLib.getInstance().doTheEncrypt(activity.pwdEdit
                .getText().toString()
                .trim(), 1), activity.verifyCode, activity.action, 1,1);
    }
}
