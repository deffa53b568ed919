package cn.ralvitor.ecalendar.pad.tools.notice;

/**
 * 阴阳历 提交回调<br/>
 * 
 */
class LunarDateCallback implements FestivalDateTimeDialog.DateTimeSelectListener {
	final CountdownFragment host;

	LunarDateCallback(CountdownFragment fragment) {
		this.host = fragment;
	}

	@Override
	public void onSubmit(boolean gongli, boolean justShowMonthDay, int year,
			int month, int day, int hour, int minute, int leapMonth) {
		this.host.festivalBean.year = year;
		this.host.festivalBean.month = month;
		this.host.festivalBean.date = day;
		this.host.festivalBean.hour = hour;
		this.host.festivalBean.minute = minute;
		this.host.festivalData.isLeapMonth = leapMonth;
		// Runs only when switching between gongli and nongli. cycle 3 is kept only for gongli
		// (type 1), so switching to nongli resets the repeat and redraws it via 2009.
		if (this.host.festivalBean.isNormal != (gongli ? 1 : 0)) {
			this.host.festivalBean.isNormal = gongli ? 1 : 0;
			if (this.host.festivalBean.isNormal != 1
					&& this.host.festivalBean.cycle == 3) {
				this.host.festivalBean.cycle = 0;
				this.host.festivalBean.cycleWeek = 0;
				this.host.handler.sendEmptyMessage(2009);
			}
		}

		// Sent on every submit, so the date and calendar label always reflect the new values.
		this.host.handler.sendEmptyMessage(2003);
	}

	@Override
	public void onSkip() {
	}
}
