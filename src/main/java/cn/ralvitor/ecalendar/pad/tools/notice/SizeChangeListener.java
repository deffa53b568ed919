/*
 * Copies each time-picker change into the dialog's hour and minute, which submit() reports later.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.tools.datepicker.TimePickerView;

class SizeChangeListener implements TimePickerView.OnTimeChangedListener {
	private final DialogTabHandler owner;

	SizeChangeListener(DialogTabHandler dialogTabHandler) {
		this.owner = dialogTabHandler;
	}

	@Override
	public void onTimeChanged(int hour, int minute) {
		owner.dialog.hour = hour;
		owner.dialog.minute = minute;

	}
}
