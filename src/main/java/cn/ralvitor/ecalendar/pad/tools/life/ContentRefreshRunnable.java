/*
 * Wraps the fragment's first-page reload in a Runnable so it can be posted and run later.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

class ContentRefreshRunnable implements Runnable {
	final TabListFragment fragment;

	ContentRefreshRunnable(TabListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.reloadFirstPage();
	}
}
