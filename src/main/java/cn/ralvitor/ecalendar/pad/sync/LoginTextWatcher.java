package cn.ralvitor.ecalendar.pad.sync;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit of the account and password fields re-checks whether the login button may be pressed.
 */
class LoginTextWatcher implements TextWatcher {
	final LoginView view;

	LoginTextWatcher(LoginView view) {
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		view.updateLoginButton();
	}
}
