/*
 * Loads the next page through the scroll listener's owner fragment, printing any exception instead
 * of throwing it.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

class LoadMoreRunnable implements Runnable {
	final NoticeScrollListener scrollListener;

	LoadMoreRunnable(NoticeScrollListener s) {
		scrollListener = s;
	}

	@Override
	public void run() {
		try {
			scrollListener.owner.loadNextPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
