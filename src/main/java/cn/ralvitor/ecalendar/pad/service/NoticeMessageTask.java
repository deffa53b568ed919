/*
 * Worker run for handler message 2. It reloads today's notices unless arg2 is 1, then sends
 * message 7 so the display is refreshed.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.os.Message;

class NoticeMessageTask implements Runnable {
	final NoticeMessageHandler owner;
	final Message message;

	NoticeMessageTask(NoticeMessageHandler owner, Message message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			// Senders set arg2 to 1 right after reloading notices themselves, so a second load is
			// skipped.
			if (message.arg2 != 1)// 表示是时间变化之后的重新加载
				owner.receiver.loadTodayNotices();
			owner.receiver.handler
					.sendEmptyMessage(7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
