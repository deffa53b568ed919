package cn.ralvitor.ecalendar.pad.sync;

import android.widget.CompoundButton;

/**
 * Keeps PhoneLoginView's agreement flag in step with its box and tells the listener, as
 * LoginPrivacyCheckListener does for LoginView.
 */
class PhoneLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PhoneLoginView view;

	PhoneLoginCheckListener(PhoneLoginView view) {
		this.view = view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		view.agreed = isChecked;
		view.updateButtonState();
		if (view.listener != null) {
			view.listener.onAgreementChanged(isChecked);
		}
	}
}
