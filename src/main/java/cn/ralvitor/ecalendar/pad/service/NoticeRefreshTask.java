/*
 * Shows the receiver's due notices, first loading today's if the list is null or empty. It then
 * posts a NoticeClearTask that resets noticeLoading 15 seconds later.
 */
package cn.ralvitor.ecalendar.pad.service;

class NoticeRefreshTask implements Runnable {

	final NoticesReceiver receiver;

	NoticeRefreshTask(NoticesReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		// 如果没有记录，查询今天的所有记录
		if (receiver.noticeList == null || receiver.noticeList.isEmpty()) {
			receiver.loadTodayNotices();
		}
		receiver.showDueNotices();
		// The 15 × 1000 ms delay keeps noticeLoading set for 15 s after the notices are shown.
		receiver.handler.postDelayed(new NoticeClearTask(this), 15 * 1000);
	}
}
