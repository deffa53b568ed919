/*
 * Each run shows the soft keyboard for the title field of the memorial fragment given at
 * construction.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ShowTitleKeyboardRunnable implements Runnable {
	private final AddMemorialFragment owner;

	ShowTitleKeyboardRunnable(AddMemorialFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		ViewUtils.showSoftInput(owner.titleEdit);
	}
}
