/*
 * Runs the fragment's first-page load on a worker, printing any exception so none escapes the
 * thread.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

class LoadDataRunnable implements Runnable {
	final NoticeManagerFragment fragment;

	LoadDataRunnable(NoticeManagerFragment f) {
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
