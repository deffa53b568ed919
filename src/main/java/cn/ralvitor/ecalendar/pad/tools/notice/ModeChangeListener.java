/*
 * Writes the repeat dialog's cycle and week into the memorial being edited and posts message 2009;
 * cancelling leaves the memorial unchanged.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

class ModeChangeListener implements RepeatFestivalDialog.RepeatActionListener {
	private final AddMemorialFragment owner;
	
	ModeChangeListener(AddMemorialFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onRepeatSubmit(int and, int week) {
		owner.memorialBean.cycle = and;
		owner.memorialBean.cycleWeek = week;
		owner.handler.sendEmptyMessage(2009);
	}

	@Override
	public void onRepeatCancel() {
	}
}
