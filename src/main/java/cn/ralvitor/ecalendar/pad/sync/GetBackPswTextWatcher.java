/*
 * Enables the next button on the email password-recovery screen while the watched text is
 * non-empty and dims it when empty. It checks only the Editable it is given, so it reflects just
 * the one field it is attached to.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

class GetBackPswTextWatcher implements TextWatcher {

	final GetBackPswWithEmailActivity activity;

	GetBackPswTextWatcher(GetBackPswWithEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable e) {
		// A null Editable is treated the same as empty text: not clickable and dimmed to 0.3 where
		// the API allows.
		if (e != null) {
			if (!TextUtils.isEmpty(e.toString())) {
				activity.nextButton.setClickable(true);
                if (AppConfig.sdkInt >= 11){
                    activity.nextButton.setAlpha(1f);
                }
			} else {
				activity.nextButton.setClickable(false);
                if(AppConfig.sdkInt >= 11) {
                    activity.nextButton.setAlpha(0.3f);
                }
			}
		}else{
			activity.nextButton.setClickable(false);
            if(AppConfig.sdkInt >= 11) {
                activity.nextButton.setAlpha(0.3f);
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
