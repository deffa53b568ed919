package cn.ralvitor.ecalendar.pad.tools.notice;

class DateChangeListener implements FestivalDateTimeDialog.DateTimeSelectListener {
	private final AddMemorialFragment owner;

	DateChangeListener(AddMemorialFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onSubmit(boolean isLunar, boolean isYun, int year, int month, int day, int hour, int min, int isLeapMonth) {
		// When isYun is set, the year is stored as 0.
		owner.memorialBean.year = isYun ? 0 : year;
		owner.memorialBean.month = month;
		owner.memorialBean.date = day;
		owner.memorialBean.hour = hour;
		owner.memorialBean.minute = min;
		owner.festivalData.isLeapMonth = isLeapMonth;
		if (owner.memorialBean.isNormal != (isLunar ? 1 : 0)) {
			owner.memorialBean.isNormal = isLunar ? 1 : 0;
			// Cycle type 3 is kept only for solar dates (isNormal 1). Switching to lunar resets
			// the cycle, and message 2009 refreshes the repeat display.
			if (owner.memorialBean.isNormal != 1 && owner.memorialBean.cycle == 3) {
				owner.memorialBean.cycle = 0;
				owner.memorialBean.cycleWeek = 0;
				owner.handler.sendEmptyMessage(2009);
			}
		}
		// Sent on every submit, after any 2009.
		owner.handler.sendEmptyMessage(2003);
	}

	@Override
	public void onSkip() {
		
	}
}
