/*
 * Keeps the phone-recovery screen's next button clickable only while both the code field and the
 * password field hold text, and rechecks after every edit.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PhonePswTextWatcher implements TextWatcher {
    final GetBackPswWithPhoneActivity activity;

    PhonePswTextWatcher(GetBackPswWithPhoneActivity getbackpasswordphoneactivity) {
        activity = getbackpasswordphoneactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields are read fresh on each edit, so it does not matter which field triggered the
        // call; an empty value in either one disables the button.
        if (TextUtils.isEmpty(activity.identifyCodeEdit.getText().toString())
                || TextUtils.isEmpty(activity.passwordEdit.getText().toString())) {
            activity.nextButton.setClickable(false);
            // setAlpha exists only from API 11, so older devices get the clickable change without
            // the dimming to 0.3.
            if (cn.ralvitor.ecalendar.pad.common.AppConfig.sdkVersion >= 11)
                activity.nextButton.setAlpha(0.3F);
        } else {
            activity.nextButton.setClickable(true);
            if (cn.ralvitor.ecalendar.pad.common.AppConfig.sdkVersion >= 11)
                activity.nextButton.setAlpha(1.0F);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
