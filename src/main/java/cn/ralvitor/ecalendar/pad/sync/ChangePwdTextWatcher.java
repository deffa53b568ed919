/*
 * Enables the change-password confirm button only when the old, new and confirm fields are all
 * non-empty, and dims it otherwise. It reads all three fields on every change, so one instance can
 * be attached to each of them.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

class ChangePwdTextWatcher implements TextWatcher {

	final ChangePwdActivity activity;

	ChangePwdTextWatcher(ChangePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable e) {
		if (!TextUtils.isEmpty(activity.oldPwdEdit.getText().toString())
				&& !TextUtils.isEmpty(activity.newPwdEdit.getText().toString())
				&& !TextUtils.isEmpty(activity.confirmPwdEdit.getText().toString())) {
			activity.confirmButton.setClickable(true);
            // setAlpha exists only from API 11 on, so older devices just toggle clickability
            // without the dimmed look.
            if(AppConfig.sdkInt >= 11){
                activity.confirmButton.setAlpha(1f);
            }
		} else {
			activity.confirmButton.setClickable(false);
            if(AppConfig.sdkInt >= 11){
                activity.confirmButton.setAlpha(0.3f);
            }
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
