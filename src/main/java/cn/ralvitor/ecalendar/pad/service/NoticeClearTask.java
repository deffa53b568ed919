/*
 * Clears the receiver's noticeLoading flag, and NoticeRefreshTask posts it 15 seconds after
 * showing due notices.
 */
package cn.ralvitor.ecalendar.pad.service;

class NoticeClearTask implements Runnable {
	final NoticeRefreshTask owner;

	NoticeClearTask(NoticeRefreshTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.receiver.noticeLoading = false;
	}
}
