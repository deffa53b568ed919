package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.tools.notebook.NoticeSelectDialog;

/**
 * Applies reminder choices to the birthday being edited. advance is always reset to 0, while
 * the offsets go to the birthday data's advances.
 */
class AdvanceChangeListener implements NoticeSelectDialog.ReminderListener {
	private final BirthdayEditFragment owner;

	AdvanceChangeListener(BirthdayEditFragment birthdayEditFragment) {
		this.owner = birthdayEditFragment;
	}

	@Override
	public void onDurationPicked(long milliseconds) {
		// A negative duration turns reminders off (noticeType 0), any other value sets noticeType
		// 2. In both cases advances are reset to the default {0, 86400}.
		if (milliseconds < 0) {
			owner.mBirthdayBean.noticeType = 0;
		} else {
			owner.mBirthdayBean.noticeType = 2;
		}
		
		owner.mBirthdayDataFestival4BirBean.advances = new long[] { 0L, 1*24*3600 };
		owner.mBirthdayBean.advance = 0;
		owner.refreshNoticeText();
	}
	
	@Override
	public void onCancel() {
		
	}

	@Override
	public void onDaysPicked(long[] daysMiliseconds) {
		// An empty array falls back to the default {0, 86400} with reminders off. Otherwise the
		// array is stored as passed.
		if (daysMiliseconds.length <= 0) {
			owner.mBirthdayDataFestival4BirBean.advances = new long[] { 0L, 1*24*3600 };
			owner.mBirthdayBean.noticeType = 0;
		} else {
			owner.mBirthdayDataFestival4BirBean.advances = daysMiliseconds;
			owner.mBirthdayBean.noticeType = 2;
		}
		
		owner.mBirthdayBean.advance = 0;
		owner.refreshNoticeText();

	}

}
