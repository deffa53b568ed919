/*
 * Stores the reminder way picked in the list dialog (row 0 or 1), refreshes its label and closes
 * the dialog.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;
import android.widget.AdapterView;

class RemindOptionClickListener implements AdapterView.OnItemClickListener {

	final RemindSettingActivity activity;
	final ListSelectDialog dialog;

	RemindOptionClickListener(RemindSettingActivity activity, ListSelectDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		switch (position) {
			case 0:
				SettingsPrefs.setRemindWay(0);
				break;
			case 1:
				SettingsPrefs.setRemindWay(1);
				break;
		}
		// Any other position changes nothing but still refreshes the label and closes the dialog.
		activity.updateRemindWayText();
		dialog.cancel();
	}
}
