/*
 * Turns the checked state of a compound button into ReminderPanel's static switchOff flag (checked
 * clears it, unchecked sets it) and then redraws the panel for its stored date. Nothing happens
 * while panel.year is 0.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ReminderPanel panel;

	CheckedChangeListener(ReminderPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (panel.year != 0) {
			if (isChecked) {
				ReminderPanel.switchOff = false;
				panel.refresh(panel.year, panel.month, panel.date, true);
			} else {
				ReminderPanel.switchOff = true;
				panel.refresh(panel.year, panel.month, panel.date, true);
			}
		}
	}
}
