package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.tools.datepicker.DatePickerView;

/**
 * Copies every date-picker change into the dialog's fields, so submit() reports the last date
 * picked. The date text is ignored.
 */
class StyleChangeListener implements DatePickerView.DayPickerListener {
	private final DialogTabHandler owner;

	StyleChangeListener(DialogTabHandler dialogTabHandler) {
		this.owner = dialogTabHandler;
	}

	@Override
	public void onDateText(String title) {
	}

	@Override
	public void onDatePicked(int year, int month, int day, boolean lunar,
			boolean leapUnset, int advanceType) {
		owner.dialog.year = year;
		owner.dialog.month = month;
		owner.dialog.day = day;
		owner.dialog.lunarMode = lunar;
		owner.dialog.leapUnset = leapUnset;
		owner.dialog.advanceType = advanceType;
	}
}
