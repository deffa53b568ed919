/*
 * A click calls exitActivity on the settings activity and does nothing else.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class UserInfoSettingsOpenListener implements View.OnClickListener {
	final UserInfoSettingsActivity activity;
	
	UserInfoSettingsOpenListener(UserInfoSettingsActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.exitActivity();
	}
}
