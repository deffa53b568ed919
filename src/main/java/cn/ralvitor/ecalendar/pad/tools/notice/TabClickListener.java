/*
 * Switches the birthday quick-add screen to a fixed tab without saving: the current tab's inputs
 * are first read into its festival, then the clicked tab is selected and filled.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	TabClickListener(BirthdayItemClickListener owner, final int i) {
		this.owner = owner;
		this.tabIndex = i;
	}

	@Override
	public void onClick(View view) {
		// 按照标签点击的流程处理
		owner.activity.readInputs(owner.activity.festivals[owner.activity.selectedIndex]);
		owner.activity.selectedIndex = tabIndex;
		owner.activity.selectTab(owner.activity.selectedIndex);
	}

	final int tabIndex;
	final BirthdayItemClickListener owner;

}
