/*
 * Timer task that adds one second to the RecordFragment's elapsed time on each run and posts the
 * new minutes and seconds to the fragment's uiHandler.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.os.Message;

import java.util.TimerTask;

class ElapsedTimeTask extends TimerTask {
	final RecordFragment owner;

	ElapsedTimeTask(RecordFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.seconds++;
		// Seconds roll over into minutes at 60, so 1:59 becomes 2:00 on the next run.
		if (owner.seconds >= 60) {
			owner.seconds = 0;
			owner.minutes++;
		}
		// what=1 carries minutes in arg1 and seconds in arg2, the layout TimeDisplayHandler reads.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = owner.minutes;
		msg.arg2 = owner.seconds;
		owner.uiHandler.sendMessage(msg);
	}
}
