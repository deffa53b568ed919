/*
 * Broadcasts the READNEXTALARM action through the receiver's application context.
 */
package cn.ralvitor.ecalendar.pad.service;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;

class ReadNextAlarmTask implements Runnable {
	final NoticesReceiver receiver;

	ReadNextAlarmTask(NoticesReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		BroadcastUtils.sendBroadcast(receiver.appContext,
				"cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_READNEXTALARM");
	}
}
