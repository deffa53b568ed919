/*
 * Posted by BaseFragment.tryLoadData to run loadData after a delay when the fragment was not
 * selected.
 */
package cn.ralvitor.ecalendar.pad.common;

class LoadDataRunnable implements Runnable {
	final BaseFragment fragment;

	LoadDataRunnable(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.loadData();
	}
}
