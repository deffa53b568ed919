package cn.ralvitor.ecalendar.pad.sync;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit of the phone, code or password field re-checks whether "next" may be pressed.
 */
class RegistTextWatcher implements TextWatcher {
	final PhoneRegistActivity activity;

	RegistTextWatcher(PhoneRegistActivity activity) {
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
		activity.updateNextButtonState();
	}
}
