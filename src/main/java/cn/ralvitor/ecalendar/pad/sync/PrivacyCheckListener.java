/*
 * Copies the privacy checkbox state into PhoneRegistActivity's agreeChecked flag, then has the
 * activity refresh its next button.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.widget.CompoundButton;

class PrivacyCheckListener
		implements
		CompoundButton.OnCheckedChangeListener
{
	final PhoneRegistActivity activity;
	
	PrivacyCheckListener( PhoneRegistActivity phoneRegistActivity )
	{
		this.activity = phoneRegistActivity;
	}
	
	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		// The flag is set first so that updateNextButtonState sees the new state.
		activity.agreeChecked = isChecked;
		activity.updateNextButtonState();
	}
}
