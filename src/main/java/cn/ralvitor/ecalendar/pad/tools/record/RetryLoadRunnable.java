/*
 * Repeats the fragment's first-page load on a worker, printing any exception so it does not
 * propagate.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

class RetryLoadRunnable implements Runnable {
	final NoticeManagerFragment fragment;

	RetryLoadRunnable(NoticeManagerFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		try {
			fragment.loadFirstPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
