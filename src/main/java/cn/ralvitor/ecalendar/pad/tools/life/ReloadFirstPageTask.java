/*
 * Calls reloadFirstPage on the fragment; scrollToTopAndRefresh posts it 20 ms later.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

class ReloadFirstPageTask implements Runnable {
	final TabListFragment fragment;

	ReloadFirstPageTask(TabListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.reloadFirstPage();
	}
}
