/*
 * Closes the date picker without storing any of its values.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class UserInfoSettingsCancelListener implements View.OnClickListener {
	final UserInfoSettingsActivity activity;
	
	UserInfoSettingsCancelListener(UserInfoSettingsActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {		
		activity.datePicker.cancel();
	}
}
