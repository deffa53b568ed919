/*
 * Handles a pick in the festival reminder time list. Rows 0 to 2 set fixed times; row 3 opens the
 * time picker in mode 1, where RemindTimeConfirmListener applies the time.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;
import android.widget.AdapterView;

class RemindDelayItemClickListener implements AdapterView.OnItemClickListener {

	final RemindSettingActivity activity;

	RemindDelayItemClickListener(RemindSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		switch (position) {
			case 0:
				activity.settingsManager.setFestivalTime(10, 0, 0);
				// The time is also stored as hour*100+minute, so 10:00 is 1000 and 9:00 is 900;
				// the label uses the same number.
				SettingsPrefs.setFestivalRemindTime(1000);
				activity.setFestivalTimeText(1000);
				break;
			case 1:
				activity.settingsManager.setFestivalTime(9, 0, 0);
				SettingsPrefs.setFestivalRemindTime(900);
				activity.setFestivalTimeText(900);
				break;
			case 2:
				activity.settingsManager.setFestivalTime(8, 0, 0);
				SettingsPrefs.setFestivalRemindTime(800);
				activity.setFestivalTimeText(800);
				break;
			case 3:
				activity.showTimePicker(1);
				break;
		}
		// The choice dialog closes for every row, including when the picker opens.
		activity.choiceDialog.cancel();
	}
}
