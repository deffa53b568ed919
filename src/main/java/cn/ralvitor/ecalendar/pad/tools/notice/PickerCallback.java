/*
 * Stores the RepeatFestivalDialog choice in festivalBean, with cycle from repeatType and cycleWeek
 * from month, then sends 2009 to redraw the repeat label.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

/**
 * 重复设置 提交回调<br/>
 * 
 */
class PickerCallback implements RepeatFestivalDialog.RepeatActionListener {
	final CountdownFragment host;

	PickerCallback(CountdownFragment fragment) {
		this.host = fragment;
	}

	@Override
	public void onRepeatSubmit(int repeatType, int month) {
		this.host.festivalBean.cycle = repeatType;
		this.host.festivalBean.cycleWeek = month;
		this.host.handler.sendEmptyMessage(2009);
	}

	@Override
	public void onRepeatCancel() {

	}
}
