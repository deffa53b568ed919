package cn.ralvitor.ecalendar.pad.tools.notice;

class DateTimeChangeListener implements FestivalDateTimeDialog.DateTimeSelectListener {
	private final BirthdayEditFragment owner;

	DateTimeChangeListener(BirthdayEditFragment birthdayEditFragment) {
		this.owner = birthdayEditFragment;
	}

	@Override
	public void onSubmit(boolean lunar, boolean leapUnset, int year, int month, int day, int hour, int minute, int advanceType) {
		// leapUnset is sent as year 0 and lunar as calendarType 1 or 0, matching how bindBean reads
		// year 0 back as leapUnset.
		owner.updateDate(leapUnset ? 0 : year, month, day, hour, minute, lunar ? 1 : 0, advanceType);
	}

	@Override
	public void onSkip() {
	}
}
