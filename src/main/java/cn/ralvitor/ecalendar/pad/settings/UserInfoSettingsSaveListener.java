/*
 * Copies the picked date and hour into the activity, records the calendar type in
 * lunarProfile.calendarType, closes the picker, saves the date and sends message 100.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class UserInfoSettingsSaveListener implements View.OnClickListener {
	final UserInfoSettingsActivity activity;
	
	UserInfoSettingsSaveListener(UserInfoSettingsActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.birthYear	=	activity.datePicker.year;
		activity.birthMonth	=	activity.datePicker.month;
		activity.birthDay	=	activity.datePicker.day;
		activity.birthHour = activity.datePicker.selectedHour;
		
		// 1 when the dialog is solar, 0 otherwise. This same value is passed to saveBirthday.
		activity.lunarProfile.calendarType	=	activity.datePicker.isSolar?1:0;
		// The picker is closed before saving, but its values were already copied above.
		activity.datePicker.cancel();
		activity.saveLunarDay(activity.lunarProfile.calendarType, activity.birthYear, activity.birthMonth, activity.birthDay);
		activity.handler.sendEmptyMessage(100);
	}
}
