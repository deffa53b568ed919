package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class UserInfoSettingsSaveListener implements View.OnClickListener {
	final UserInfoSettingsActivity activity;
	
	UserInfoSettingsSaveListener(UserInfoSettingsActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.birthYear	=	activity.datePicker.selectedYear;
		activity.birthMonth	=	activity.datePicker.selectedMonth;
		activity.birthDay	=	activity.datePicker.selectedDay;
		activity.birthHour = activity.datePicker.selectedHour;
		
		// 1 when the dialog is lunar, 0 otherwise. This same value is passed to saveBirthday.
		activity.lunarProfile.calendarType	=	activity.datePicker.lunar?1:0;
		// Here the dialog closes before the save. Message 100 follows the save.
		activity.datePicker.cancel();
		activity.saveLunarDay(activity.lunarProfile.calendarType, activity.birthYear, activity.birthMonth, activity.birthDay);
		activity.handler.sendEmptyMessage(100);
	}
}
