/*
 * Enables the bind-phone activity's next button only while both the phone field and the code field
 * hold text, and checks again after every edit of a field it watches. When disabled, the button is
 * made unclickable and, on SDK 11 and up where setAlpha exists, faded to 0.3 alpha; when enabled,
 * it goes back to full alpha.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

class BindPhoneTextWatcher implements TextWatcher {

    final BindPhoneActivity activity;

    BindPhoneTextWatcher(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both branches of bindRequired run identical checks, so the flag does not change the
        // outcome; a rule for only one mode would go into one of them.
        if (activity.bindRequired) {
            // Empty means null or zero length, so text that is only spaces still counts as filled.
            if (!TextUtils.isEmpty(activity.phoneInput.getText().toString())
                    && !TextUtils.isEmpty(activity.codeInput.getText().toString())) {
                activity.nextButton.setClickable(true);
                if (AppConfig.sdkVersion >= 11) {
                    activity.nextButton.setAlpha(1f);
                }
            } else {
                activity.nextButton.setClickable(false);
                if (AppConfig.sdkVersion >= 11) {
                    activity.nextButton.setAlpha(0.3f);
                }
            }
        } else {
            if (!TextUtils.isEmpty(activity.phoneInput.getText().toString())
                    && !TextUtils.isEmpty(activity.codeInput.getText().toString())) {
                activity.nextButton.setClickable(true);
                if (AppConfig.sdkVersion >= 11) {
                    activity.nextButton.setAlpha(1f);
                }
            } else {
                activity.nextButton.setClickable(false);
                if (AppConfig.sdkVersion >= 11) {
                    activity.nextButton.setAlpha(0.3f);
                }
            }
        }

    }
}
