package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class UserInfoSettingsSaveListener implements View.OnClickListener {
	final UserInfoSettingsActivity activity;
	
	UserInfoSettingsSaveListener(UserInfoSettingsActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.year	=	activity.dialog.selectedYear;
		activity.month	=	activity.dialog.selectedMonth;
		activity.day	=	activity.dialog.selectedDay;
		activity.calendarType =  activity.dialog.selectedType;
		
		// 1 when the dialog is lunar, 0 otherwise. This same value is passed to saveBirthday.
		activity.birthdayInfo.calendarType	=	activity.dialog.lunar?1:0;
		// Here the dialog closes before the save. Message 100 follows the save.
		activity.dialog.cancel();
		activity.saveBirthday(activity.birthdayInfo.calendarType, activity.year, activity.month, activity.day);
		activity.handler.sendEmptyMessage(100);
	}
}
