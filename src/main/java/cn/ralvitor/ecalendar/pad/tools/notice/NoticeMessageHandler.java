/*
 * Handler that redraws CountdownFragment's date, reminder and repeat labels from festivalBean and
 * festivalData. The callbacks in this package change those fields and then send 2003, 2008 or 2009
 * so that the matching label is refreshed.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.padcalendar.R;

/**
 * 刷新时间、提醒和重复的显示
 * 
 */
class NoticeMessageHandler extends Handler {
	final CountdownFragment writer;

	NoticeMessageHandler(CountdownFragment fragment) {
		// A Handler built with no Looper binds to the creating thread's Looper, so it must be
		// created on the UI thread for the setText calls to work.
		super();
		this.writer = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2003:
			// The label is the date with year, followed by a space and the formatted hour and
			// minute. Lunar display and the leap month come from isNormal and isLeapMonth.
			writer.timeText.setText(NoteTextFormatter
					.formatDateWithYear(writer.festivalBean.year, writer.festivalBean.month, writer.festivalBean.date,
							writer.festivalBean.isNormal == 1, true,
							writer.festivalData.isLeapMonth)
					+ " "
					+ ViewUtils.formatTime(writer.festivalBean.hour, writer.festivalBean.minute));
			// isNormal 1 selects the gongli label and any other value selects nongli. The same
			// test picks the date format above.
			if (writer.festivalBean.isNormal == 1) {
				writer.gongNongText.setText(writer.getString(
						R.string.bir_remind_gong_nong_title,
						writer.getString(R.string.gongli)));
			} else {
				writer.gongNongText.setText(writer.getString(
						R.string.bir_remind_gong_nong_title,
						writer.getString(R.string.nongli)));
			}
			break;
		case 2008:
			// noticeType 0 shows noNotice whatever advances holds. For example, an empty pick
			// leaves advances as {86400}, but the label still reads as no reminder.
			if (writer.festivalBean.noticeType == 0) {
				writer.noticeText.setText(R.string.noNotice);
			} else {
				writer.noticeText.setText(NoteTextFormatter
						.getAdvanceText(writer.festivalData.advances));
			}
			break;
		case 2009:
			// The repeat label is built from cycle and cycleWeek together, so both must be set
			// before 2009 is sent.
			writer.replyText.setText(ViewUtils.getCycleText(writer.festivalBean.cycle,
					writer.festivalBean.cycleWeek));
			break;
		// Any other message code is ignored.
		default:
		}
	}
}
