/*
 * Keeps SetPwdActivity's OK button clickable and fully opaque only while the password field is
 * non-empty; otherwise it disables the button and dims it to 0.3 alpha.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

class PwdTextWatcher implements TextWatcher {

    final SetPwdActivity activity;

    PwdTextWatcher(SetPwdActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * The text is not trimmed, so a password of only spaces enables the button, unlike
     * LoginView.updateLoginButton, which trims.
     */
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(activity.pwdInput.getText().toString())) {
            activity.okButton.setClickable(false);
            if (AppConfig.sdkInt >= 11) {
                activity.okButton.setAlpha(0.3f);
            }
        } else {
            activity.okButton.setClickable(true);
            if (AppConfig.sdkInt >= 11) {
                activity.okButton.setAlpha(1f);
            }
        }
    }
}
