package cn.ralvitor.ecalendar.pad.sync;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

/**
 * Keeps the confirm button usable only while both the phone and code fields hold text.
 */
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
        // Both modes apply the same rule.
        if (activity.isBindMode) {
            if (!TextUtils.isEmpty(activity.phoneEditText.getText().toString())
                    && !TextUtils.isEmpty(activity.codeEditText.getText().toString())) {
                activity.confirmButton.setClickable(true);
                // setAlpha exists from API level 11. Below that only clickability changes, with no
                // dimming.
                if (AppConfig.sdkVersion >= 11) {
                    activity.confirmButton.setAlpha(1f);
                }
            } else {
                activity.confirmButton.setClickable(false);
                if (AppConfig.sdkVersion >= 11) {
                    // An alpha of 0.3 shows the button as disabled.
                    activity.confirmButton.setAlpha(0.3f);
                }
            }
        } else {
            if (!TextUtils.isEmpty(activity.phoneEditText.getText().toString())
                    && !TextUtils.isEmpty(activity.codeEditText.getText().toString())) {
                activity.confirmButton.setClickable(true);
                if (AppConfig.sdkVersion >= 11) {
                    activity.confirmButton.setAlpha(1f);
                }
            } else {
                activity.confirmButton.setClickable(false);
                if (AppConfig.sdkVersion >= 11) {
                    activity.confirmButton.setAlpha(0.3f);
                }
            }
        }

    }
}
