/*
 * Applies choices from the reminder dialog to the CountdownFragment. It sets
 * festivalBean.noticeType to 0 or 2, stores the advance list, then sends 2008 so the reminder
 * label is redrawn.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.tools.notebook.NoticeSelectDialog;

/**
 * 提前提醒 提交回调<br/>
 * 
 */
class AdvancesCallback implements NoticeSelectDialog.ReminderListener {
	final CountdownFragment writer;

	AdvancesCallback(CountdownFragment fragment) {
		this.writer = fragment;
	}

	@Override
	public void onDurationPicked(long duration) {
		// A negative duration turns the reminder off, and zero or more turns it on. The picked
		// duration is not stored: advances becomes the single entry 86400.
		if (duration < 0L) {
			this.writer.festivalBean.noticeType = 0;
		} else {
			this.writer.festivalBean.noticeType = 2;
		}

		this.writer.festivalData.advances = new long[] { 86400L };
		this.writer.festivalBean.advance = 86400L;
		this.writer.handler.sendEmptyMessage(2008);
	}

	@Override
	public void onDaysPicked(long[] days) {
		// An empty array means no reminder. advances still gets {86400}, so the array is never
		// left empty.
		if (days.length <= 0) {
			this.writer.festivalData.advances = new long[] { 86400L };
			this.writer.festivalBean.noticeType = 0;
		} else {
			this.writer.festivalData.advances = days;
			this.writer.festivalBean.noticeType = 2;
		}

		this.writer.festivalBean.advance = 86400L;
		this.writer.handler.sendEmptyMessage(2008);
	}

	@Override
	public void onCancel() {
	}
}
