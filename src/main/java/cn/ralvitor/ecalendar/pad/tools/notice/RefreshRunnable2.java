package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class RefreshRunnable2 implements Runnable {
	private final AddMemorialFragment owner;

	RefreshRunnable2(AddMemorialFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		// Opens the soft keyboard on the title field when run.
		ViewUtils.showSoftInput(owner.titleEdit);
	}
}
