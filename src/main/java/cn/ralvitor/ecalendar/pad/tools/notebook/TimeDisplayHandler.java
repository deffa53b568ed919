/*
 * Handler that writes arg1 and arg2 into the fragment's time label, each formatted with
 * formatTwoDigits and joined by a colon. These are the minutes and seconds ElapsedTimeTask puts
 * into its what=1 messages.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.os.Handler;
import android.os.Message;

class TimeDisplayHandler extends Handler {
	final RecordFragment owner;

	TimeDisplayHandler(RecordFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 更新时间显示
		owner.timeText
				.setText(owner.formatTwoDigits(msg.arg1) + ":"
						+ owner.formatTwoDigits(msg.arg2));
	}
}
