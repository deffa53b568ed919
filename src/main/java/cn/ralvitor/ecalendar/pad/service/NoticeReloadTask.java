/*
 * Reloads and shows today's notices after a time change. It then sends message 2 with arg2 = 1 so
 * the worker skips another load, sends message 3 for the weekly notification, and starts an
 * article load.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

/*package*/ class NoticeReloadTask implements Runnable {
	final NoticesReceiver receiver;

	NoticeReloadTask(NoticesReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.loadTodayNotices();
		receiver.showDueNotices();
		Message message = receiver.handler
				.obtainMessage();
		message.what = 2;
		message.arg2 = 1; // 表示是时间变化之后的重新加载
		message.sendToTarget();
		receiver.handler
				.sendEmptyMessage(3);
		ArticleLoadListener.getInstance(ApplicationManager.appContext).load();
	}
}
