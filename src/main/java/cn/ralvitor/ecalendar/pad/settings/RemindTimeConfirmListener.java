/*
 * Applies the time chosen in the wheel dialog. Type 1 sets the festival reminder time. Type 2
 * saves the daily push time and reschedules the weather notice alarm. Any other type only closes
 * the dialog.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.WeatherNoticeAlarm;

class RemindTimeConfirmListener implements View.OnClickListener {

	final RemindSettingActivity activity;
	final int type;

	RemindTimeConfirmListener(RemindSettingActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		// The hour and minute are read after cancel, from the dialog's year and month fields.
		activity.wheelDialog.cancel();
		if (type == 1) {
			activity.settingsManager.setFestivalTime(activity.wheelDialog.year, activity.wheelDialog.month, 0);
			// The festival time is stored as hour*100+minute, as RemindDelayItemClickListener
			// does: 8:30 gives 830.
			SettingsPrefs.setFestivalRemindTime(activity.wheelDialog.year * 100 + activity.wheelDialog.month);
			activity.setFestivalTimeText(activity.wheelDialog.year * 100 + activity.wheelDialog.month);
		} else if (type == 2) {
			// The push time is stored as minutes since midnight instead: 7:30 gives 7*60+30 = 450.
			SettingsPrefs.setEverydayPushTime(activity.wheelDialog.year * 60 + activity.wheelDialog.month);
			activity.setEverydayPushTimeText(activity.wheelDialog.year * 60 + activity.wheelDialog.month);
			// The existing alarm is cancelled first, then scheduled again from the settings just
			// saved.
			WeatherNoticeAlarm.getInstance(ApplicationManager.appContext).cancelAlarm();
			WeatherNoticeAlarm.getInstance(ApplicationManager.appContext).scheduleFromSettings();
		}
	}
}
