/*
 * Reloads today's notices and then shows the due ones, with no handler messages or flags.
 */
package cn.ralvitor.ecalendar.pad.service;

/*package*/ class NoticeUpdateTask implements Runnable {
	final NoticesReceiver receiver;

	NoticeUpdateTask(NoticesReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.loadTodayNotices();
		receiver.showDueNotices();
	}
}
