package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class UserInfoSettingsConfirmListener implements View.OnClickListener {
	final UserInfoSettingsActivity activity;
	
	UserInfoSettingsConfirmListener(UserInfoSettingsActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.year = activity.dialog.selectedYear;
		activity.month = activity.dialog.selectedMonth;
		activity.day = activity.dialog.selectedDay;
		activity.calendarType = activity.dialog.selectedType;
		
		// The stored type is 1 when the dialog is lunar and 0 otherwise, separate from
		// activity.calendarType.
		activity.userInfo.calendarType = activity.dialog.lunar ? 1 : 0;
		activity.saveBirthday(activity.userInfo.calendarType, activity.year,
				activity.month, activity.day);
		activity.dialog.cancel();
		
		// Sent after saving and after closing the dialog.
		activity.handler.sendEmptyMessage(100);
	}
}
