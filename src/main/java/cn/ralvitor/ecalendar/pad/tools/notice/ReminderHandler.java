/*
 * Refreshes AddMemorialFragment's labels from its current bean state, chosen by message code. 2008
 * redraws the notice text, 2003 calls showDate, and 2009 redraws the repeat text; any other code
 * is ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteTextFormatter;
import cn.ralvitor.padcalendar.R;

class ReminderHandler extends Handler {
	final AddMemorialFragment outer;

	ReminderHandler(AddMemorialFragment outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2008:
			// noticeType 0 shows the no-notice string whatever the advance list holds.
			if (outer.memorialBean.noticeType == 0) {
				outer.noticeText.setText(R.string.noNotice);
			} else {
				outer.noticeText.setText(NoteTextFormatter.getAdvanceText(outer.festivalData.advances));
			}
			break;
		case 2003:
			outer.showDate();
			break;
		case 2009:
			outer.replyText.setText(ViewUtils.getCycleText(outer.memorialBean.cycle, outer.memorialBean.cycleWeek));
			break;
		default:
			break;
		}
	}
}
