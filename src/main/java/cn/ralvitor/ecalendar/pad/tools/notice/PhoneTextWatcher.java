package cn.ralvitor.ecalendar.pad.tools.notice;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the role phone of the birthday being edited in step with the phone field.
 */
class PhoneTextWatcher implements TextWatcher {
	final BirthdayEditFragment fragment;

	PhoneTextWatcher(BirthdayEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.role.phone = s.toString().trim();
	}
}
