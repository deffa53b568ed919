/*
 * Copies the picked date and hour into the activity, records the calendar type in
 * userInfo.isNormal, saves it through saveLunarDay, closes the picker and sends message 100.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class UserInfoSettingsConfirmListener implements View.OnClickListener {
	final UserInfoSettingsActivity activity;
	
	UserInfoSettingsConfirmListener(UserInfoSettingsActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.birthYear = activity.datePicker.year;
		activity.birthMonth = activity.datePicker.month;
		activity.birthDay = activity.datePicker.day;
		activity.birthHour = activity.datePicker.selectedHour;
		
		// The stored type is 1 when the dialog is solar and 0 otherwise.
		activity.userInfo.isNormal = activity.datePicker.isSolar ? 1 : 0;
		activity.saveLunarDay(activity.userInfo.isNormal, activity.birthYear,
				activity.birthMonth, activity.birthDay);
		activity.datePicker.cancel();
		
		// 100 is sent last, so its handler sees the new birth fields and saved date.
		activity.handler.sendEmptyMessage(100);
	}
}
