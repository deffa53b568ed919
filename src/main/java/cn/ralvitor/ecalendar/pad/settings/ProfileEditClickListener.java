/*
 * Sets the activity's finish-with-result flag before calling exitActivity, so the exit sees it.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class ProfileEditClickListener implements View.OnClickListener {

	final UserInfoSettingsActivity activity;

	ProfileEditClickListener(UserInfoSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shouldFinishWithResult = true;
		activity.exitActivity();
	}
}
